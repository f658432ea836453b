// Stand-in for Google Mobile Ads (com.google.android.gms.ads): video playback events.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoController() {
    }

    /** Told of video playback events; each does nothing unless overridden. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
