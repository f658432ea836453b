/*
 * Moves a dictionary-list refresh onto the fragment's handler by posting a FlushRunnable.
 */
package com.fenbevan.android.translator.offline;

import android.os.Handler;

class HandlerPoster implements Runnable {
    final OfflineDictionaryFragment owner;

    HandlerPoster(OfflineDictionaryFragment instance) {
        owner = instance;
    }

    @Override
    public void run() {
        // Skip if the handler was already cleared.
        Handler handler = owner.handler;
        if (handler == null)
            return;

        // The field is read once into a local, so the null check and the post use the same
        // handler.
        handler.post(new FlushRunnable(this));
    }
}
