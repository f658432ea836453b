/*
 * Logs the end of native ad video playback when logging is on and then passes the event to the
 * base callback; all other lifecycle events keep their default behavior.
 */
package com.fenbevan.ads;

import com.google.android.gms.ads.VideoController;
import com.fenbevan.utils.Logger;

final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
        if (Logger.enabled) {
            Logger.log("### GoogleNativeAds: VideoLifecycleCallbacks: onVideoEnd");
        }
        super.onVideoEnd();
    }
}
