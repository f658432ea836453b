/*
 * Wraps the offline-mode dialog call so it can be posted or scheduled.
 */
package com.fenbevan.utils;

/**
 * Shows DialogHelper's offline-mode dialog when run.
 */
final class OfflineModeDialogRunnable implements Runnable {
    public void run() {
        DialogHelper.showOfflineModeDialog();
    }
}
