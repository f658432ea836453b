package com.fenbevan.utils;

import android.app.Activity;
import android.content.Context;

public abstract class AppContext {
    private static Context appContext;
    private static Activity currentActivity;
    public static boolean enabled;

    /**
     * Null until setCurrentActivity is called.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
        Logger.init(context);
    }

    public static void setCurrentActivity(Activity o) {
        currentActivity = o;
    }

    public static void setAppLanguage(String language) {
        Utilities.cachedValue = language;
    }

    /**
     * Writes Utilities.debugMode, which AnalyticsManager.init reads, so it must run before init to
     * take effect.
     */
    public static void setAnalyticsDisabled(boolean analyticsDisabled) {
        Utilities.debugMode = analyticsDisabled;
    }

    /**
     * Read by AppPreferences.getDefaultTabIndex when no tab index is stored.
     */
    public static void setDefaultTab(int pos) {
        Utilities.errorCode = pos;
    }

    public static void setAppVersion(String x) {
        Utilities.installer = x;
    }
}
