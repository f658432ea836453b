/*
 * On onInstall it only writes a success line to the log, and only while Logger.enabled is true.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.Continuation;
import com.fenbevan.utils.Logger;

final class InstallSuccessListener implements Continuation {
    @Override
    public void onInstall() {
        if (Logger.enabled) {
            Logger.log(" ### OfflineTranslator: installPackage: onInstall: success");
        }
    }
}
