/*
 * Runnable that, when run, passes its two CacheEntry values in the same order to
 * OfflineTranslator.downloadPackages; the pair is fixed when the task is built.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.CacheEntry;

final class ScheduledTranslationTask implements Runnable {
    final CacheEntry first;
    final CacheEntry second;

    ScheduledTranslationTask(CacheEntry first, CacheEntry second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        OfflineTranslator.downloadPackages(first, second);
    }
}
