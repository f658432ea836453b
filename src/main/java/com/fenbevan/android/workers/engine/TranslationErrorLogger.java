/*
 * Error listener that only records. It clears the shared AnalyticsManager.params, logs the network
 * state, then logs the throwable as "translation-exception", and it tells no callback.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.offline.CompletionListener;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.NetworkUtils;

final class TranslationErrorLogger implements CompletionListener {
    @Override
    public void onError(Throwable e) {
        AnalyticsManager.params.clear();
        NetworkUtils.logNetworkState();
        AnalyticsManager.logErrorDetails("translation-exception", null, e, true);
    }
}
