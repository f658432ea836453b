// Stand-in for the InMobi SDK (com.inmobi.sdk): initialisation ends at once, without error.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    static LogLevel logLevel = LogLevel.NONE;
    static JSONObject consent;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        consent = consentObject;
        // This always succeeds at once, and the account id is never checked.
        if (listener != null) listener.onInitializationComplete(null);
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
