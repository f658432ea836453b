// Stand-in for the Flurry analytics SDK (not rebuilt): events go to the device log only.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void logEvent(String name) {
        Log.d(TAG, name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        Log.d(TAG, name + " " + params);
    }

    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        Log.d(TAG, name + " " + params + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String name) {
        Log.d(TAG, name + " ended");
    }

    public static void endTimedEvent(String name, Map<String, String> params) {
        Log.d(TAG, name + " ended " + params);
    }

    public static final class Builder {
        /**
         * Ignores the flag; the real SDK installs an uncaught-exception handler when it is true.
         */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.d(TAG, "started");
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
