// Stand-in for the Fyber SDK (com.fyber.utils): its debug log, written to the Android log.
package com.fyber.utils;

import android.util.Log;

public final class FyberLogger {
    private FyberLogger() {
    }

    public static void d(String tag, String message) {
        // Always logs; the real logger writes only after logging is enabled.
        Log.d(tag, message);
    }
}
