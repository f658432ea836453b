/*
 * Polls the downloaded file until it has data, then asks the fragment to unzip it, giving up after
 * a bounded number of tries.
 */
package com.fenbevan.android.translator.offline;

import android.os.Handler;

import com.fenbevan.utils.Logger;

import java.io.File;

class DownloadPollRunnable implements Runnable {
    final DownloadCompleteReceiver receiver;
    final int[] retries;
    final File file;
    final int bytesDownloaded;
    final int totalBytes;
    final Handler handler;
    final String uri;

    DownloadPollRunnable(DownloadCompleteReceiver owner, int[] retries, File file, int bytesDownloaded, int totalBytes, Handler checkHandler, String uriString) {
        receiver = owner;
        this.retries = retries;
        this.file = file;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        handler = checkHandler;
        uri = uriString;
    }

    @Override
    public void run() {
        if (Logger.enabled) {
            Logger.log("##### DictionaryManagerActivity: onReceive: download: retries = " + retries[0] +
                    ", downloaded file = " + file + ", path = " + file.getAbsolutePath() + ", size = " + file.length()
            + ", exists = " + file.exists() + ", bytesDownloaded = " + bytesDownloaded + ", totalBytes = " + totalBytes);
        }

        // Post-decrement: starting at 15, checks run for counter values 15 down to 1, so there are
        // at most 15 size checks about one second apart. The next run sees 0 and stops without
        // unzipping and without any message.
        if (retries[0]-- <= 0) {
            // removeCallbacks drops any still-queued copy of this runnable.
            handler.removeCallbacks(this);
        } else if (file.length() > 0) {
            handler.removeCallbacks(this);
            receiver.owner.unzipDictionary(file, uri);
        } else {
            handler.postDelayed(this, 1000L);
        }
    }
}
