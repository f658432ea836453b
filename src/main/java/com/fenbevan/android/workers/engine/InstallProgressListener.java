/*
 * Logs each reported install progress value while Logger.enabled is true; it changes no state.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.ProgressListener;
import com.fenbevan.utils.Logger;

final class InstallProgressListener implements ProgressListener {
    @Override
    public void onProgress(int progress) {
        if (Logger.enabled) {
            Logger.log(" ### OfflineTranslator: installPackage: onProgress: progress = " + progress);
        }
    }
}
