package com.fenbevan.android.translator.offline;

import com.fenbevan.android.workers.tts.InitCallback;

/**
 * Init callback that ignores the success code: any result marks the lookup fragment initialized
 * and refreshes its UI.
 */
class ProgressListener implements InitCallback {
    final DictionaryLookupFragment owner;

    ProgressListener(DictionaryLookupFragment instance) {
        owner = instance;
    }

    @Override
    public void onInitResult(int success) {
        owner.initialized = true;
        owner.refreshUi();
    }
}
