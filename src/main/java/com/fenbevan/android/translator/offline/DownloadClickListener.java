/*
 * Click handler that starts a dictionary download: it announces the download in a toast, then
 * passes the matching entry's partOfSpeech to the fragment's storage-permission check.
 */
package com.fenbevan.android.translator.offline;

import android.app.Activity;
import android.view.View;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.ToastHelper;

class DownloadClickListener implements View.OnClickListener {
    final OfflineDictionaryFragment owner;
    final WordEntry entry;
    final WordEntry target;

    DownloadClickListener(OfflineDictionaryFragment instance, WordEntry downloadEntry, WordEntry matchingEntry) {
        owner = instance;
        entry = downloadEntry;
        target = matchingEntry;
    }

    @Override
    public void onClick(View view) {
        String message = "Downloading dictionary " + OfflineDictionaryFragment.dictionaryManager.getDictionaryName(entry.word)
                + ". The dictionary will appear under section 'Dictionaries on Device'";
        Activity activity = AppContext.getCurrentActivity();
        // With no live activity the click does nothing at all, not even the download.
        if (activity == null || activity.isFinishing())
            return;

        // The toast needs the fragment to be attached; the download request goes ahead either way.
        if (owner.isAdded()) {
            ToastHelper.showLongToast(message);
        }

        owner.checkStoragePermissionBeforeDownload(target.partOfSpeech);
    }
}
