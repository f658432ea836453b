/*
 * Runs on the owner's handler thread and refreshes the offline dictionary list of the fragment
 * behind the HandlerPoster.
 */
package com.fenbevan.android.translator.offline;

class FlushRunnable implements Runnable {
    final HandlerPoster owner;

    FlushRunnable(HandlerPoster handlerPoster) {
        owner = handlerPoster;
    }

    @Override
    public void run() {
        owner.owner.updateDictionaryList();
    }
}
