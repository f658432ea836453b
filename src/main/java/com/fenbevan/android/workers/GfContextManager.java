package com.fenbevan.android.workers;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.fenbevan.android.workers.utils.Utilities;

/**
 * Static holder for the application context and current activity. Both stay null until set, so
 * callers that run earlier get null.
 */
public class GfContextManager {

    private static Context applicationContext = null;
    private static AppCompatActivity activity = null;

    public static Context getAppContext() {
        return applicationContext;
    }

    public static void setAppContext(Context appContext) {
        GfContextManager.applicationContext = appContext;
    }

    public static AppCompatActivity getActivity() {
        return activity;
    }

    public static void setActivity(AppCompatActivity pActivity) {
        activity = pActivity;
    }

    /**
     * These forward build settings into Utilities statics and must run before code that reads
     * them.
     */
    public static void setDebugMode(boolean debug) {
        Utilities.debug = debug;
    }

    public static void setFlavor(String flavor) {
        Utilities.BuildConfig_FLAVOR = flavor;
    }

    public static void setDefaultTabIndex(int defaultTabIndex) {
        Utilities.BuildConfig_DEFAULT_TAB_INDEX = defaultTabIndex;
    }
}
