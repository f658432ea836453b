/*
 * Static holder for the application Context and for the activity that other helpers show dialogs
 * and toasts on, plus setters that forward launch settings into Utilities fields. setAppContext
 * also initializes Logger with the context, so it must run before any logging or any use of
 * getAppContext. setAnalyticsDisabled writes Utilities.debugMode, which AnalyticsManager.init
 * reads, so it must be called first.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.content.Context;

public abstract class AppContext {
    private static Context appContext;
    private static Activity currentActivity;
    public static boolean enabled;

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

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void setAppLanguage(String language) {
        Utilities.appLanguage = language;
    }

    public static void setAnalyticsDisabled(boolean analyticsDisabled) {
        Utilities.debugMode = analyticsDisabled;
    }

    public static void setDefaultTab(int pos) {
        Utilities.defaultTabIndex = pos;
    }

    public static void setInstaller(String installer) {
        Utilities.installer = installer;
    }
}
