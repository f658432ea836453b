/*
 * A task that, when run, calls GoogleRpcRequest.sendRequest with no arguments.
 */
package com.fenbevan.android.workers.engine;

/** Sends the request GoogleRpcRequest.start stored. */
final class GoogleRequestRunnable implements Runnable {
    @Override
    public void run() {
        GoogleRpcRequest.sendRequest();
    }
}
