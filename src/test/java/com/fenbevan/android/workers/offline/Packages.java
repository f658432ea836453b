/*
 * Calls uninstall on every package that ProviderManager lists for the app context, whether or not
 * it is installed.
 */
package com.fenbevan.android.workers.offline;

import com.fenbevan.utils.AppContext;

/** For tests: the offline packages are process-wide, so tests start without installed ones. */
public final class Packages {
    private Packages() {
    }

    public static void uninstallAll() {
        for (CacheEntry p : ProviderManager.getInstance(AppContext.getAppContext()).getPackages()) {
            p.uninstall();
        }
    }
}
