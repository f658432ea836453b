/*
 * Holds an entry and its callback, both fixed at construction, so a dispatcher translation can be
 * queued as a Runnable and started later.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;

/**
 * Runs the translation of an entry through the dispatcher.
 */
final class EntryRunnable implements Runnable {

    final Entry entry;
    final TranslationCallback callback;

    EntryRunnable(Entry entry, TranslationCallback callback) {
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void run() {
        TranslationDispatcher.translate(entry, callback);
    }
}
