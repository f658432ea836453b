/*
 * Runs the shared start-up once per application context. onCreate calls initialize, and other
 * entry points may call it too. Because the method is synchronized and the stored context is
 * checked first, a repeat call returns at once. The context is stored before the later steps,
 * which include build-flavour settings, preferences, Firebase and analytics.
 */
package com.fenbevan.android.translator;

import android.app.Application;
import android.content.Context;

import com.fenbevan.android.BuildConfig;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

/**
 * The application: runs the start-up that every entry point (launcher, receivers, services) needs,
 * once per application.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        // Compares by identity with the stored application context.
        if (AppContext.getAppContext() == appContext) {
            return;
        }
        AppContext.setAppContext(appContext);
        Utilities.loadAppVersion(appContext);
        AppContext.setInstaller(BuildConfig.FLAVOR);
        AppContext.setDefaultTab(BuildConfig.DEFAULT_TAB_INDEX);
        // Analytics are disabled exactly when BuildConfig.debug is true.
        AppContext.setAnalyticsDisabled(BuildConfig.debug);
        // The settings screen keeps its own file and hands each change on to this one.
        AppPreferences.init(appContext, appContext.getPackageName() + "_preferences");
        AppPreferences.readProVersion();
        Utilities.initFirebase(appContext);
        AnalyticsManager.init();
    }
}
