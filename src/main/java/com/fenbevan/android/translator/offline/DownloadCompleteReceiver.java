/*
 * Handles the system's download-complete broadcast for a dictionary download. It looks the
 * download up by id and reports a failed download with a toast. On success it starts
 * DownloadPollRunnable, which waits for the file to have data and then unzips it through the
 * owning fragment. The cursor is closed on every path before returning or polling.
 */
package com.fenbevan.android.translator.offline;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.ToastHelper;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final OfflineDictionaryFragment owner;

    DownloadCompleteReceiver(OfflineDictionaryFragment instance) {
        super();
        owner = instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Check if the broadcast message is for a finished download.

        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing id extra defaults to 0; if the query finds no row for the id, the receiver
            // logs and returns.
            long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadID);
            DownloadManager dm = (DownloadManager) owner.context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = dm.query(query);
            if (!cursor.moveToFirst()) {
                if (Logger.enabled) {
                    Logger.log("##### DictionaryManagerActivity: broadcastReceiver: onReceive: Couldn't find download.");
                }
                cursor.close();
                return;
            }
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL != status) {
                if (Logger.enabled) {
                    Logger.log("##### DictionaryManagerActivity: onReceive: Download failed: " +
                            "status=" + status + ", " +
                            "reason=" + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                }

                // getString needs an attached fragment, so each toast is guarded by isAdded; the
                // broadcast may arrive after the fragment is gone.
                if (owner.isAdded()) {
                    ToastHelper.showLongToast(owner.getString(R.string.downloadFailed, uri));
                }
                cursor.close();
                return;
            }
            if (Logger.enabled) {
                Logger.log("##### DictionaryManagerActivity: onReceive: Download finished: " + uri);
            }

            if (owner.isAdded()) {
                ToastHelper.showLongToast(owner.getString(R.string.unzippingDictionary, uri));
            }

            // The handler uses the looper of the thread running onReceive, so polling runs on that
            // same thread.
            final Handler checkHandler = new Handler();

            // Both sizes are read before the cursor is closed and are passed on only for logging.
            int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            // COLUMN_LOCAL_URI holds a URI string; its path part names the file on disk.
            final File dlFile = new File(Uri.parse(uri).getPath());

            // Poll until the downloaded file has a non-zero size, up to 15 retries one second apart.
            final int[] retries = {15};
            // A one-element array lets every repost of the same runnable share and decrement a
            // single counter.
            checkHandler.post(new DownloadPollRunnable(this, retries, dlFile, bytesDownloaded, totalBytes, checkHandler, uri));
        }
    }
}
