package com.fenbevan.android.translator.offline;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory for the lookup search executor; every thread it makes is named searchExecutor,
 * and the constructor argument is ignored.
 */
class SearchThreadFactory implements ThreadFactory {

    SearchThreadFactory(DictionaryLookupFragment instance) {
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, "searchExecutor");
    }
}
