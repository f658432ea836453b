package com.fenbevan.android.workers;

import android.app.Activity;
import android.content.Context;

import com.fenbevan.android.workers.utils.Utilities;
import com.fenbevan.utils.AppContext;

/**
 * The application context and current activity, held by AppContext (the older name of the same
 * holder). Both stay null until set, so callers that run earlier get null.
 */
public class GfContextManager {

    public static Context getAppContext() {
        return AppContext.getAppContext();
    }

    public static void setAppContext(Context appContext) {
        AppContext.setAppContext(appContext);
    }

    public static Activity getActivity() {
        return AppContext.getCurrentActivity();
    }

    public static void setActivity(Activity pActivity) {
        AppContext.setCurrentActivity(pActivity);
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
