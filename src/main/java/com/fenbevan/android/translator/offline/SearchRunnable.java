/*
 * Applies a finished dictionary search to the lookup fragment. A found entry scrolls the list to
 * its row; otherwise the pending operation is handed to onSearchDone.
 */
package com.fenbevan.android.translator.offline;

import android.util.Log;

import com.fenbevan.android.translator.offline.dictionary.IndexEntry;
import com.fenbevan.utils.Logger;

class SearchRunnable implements Runnable {
    final DictionaryLookupFragment owner;
    final IndexEntry result;
    final SearchOperation pending;

    SearchRunnable(DictionaryLookupFragment instance, IndexEntry searchResult, SearchOperation pendingResult) {
        owner = instance;
        result = searchResult;
        pending = pendingResult;
    }

    @Override
    public void run() {
        // Wait while another search operation is still running.
        if (owner.currentSearchOperation == null) {
            if (result != null) {
                if (owner.isKeyboardShown()) {
                    owner.hideKeyboard();
                }
                // A failure to jump to the row is only logged.
                try {
                    owner.jumpToRow(result.startRow);
                } catch (Exception exception) {
                    if (Logger.enabled) {
                        Logger.logException(exception);
                    }
                }
            } else {
                // With no result entry, the pending operation must carry a search result, or an
                // IllegalStateException is thrown on the calling thread.
                if (pending.searchResult == null) {
                    throw new IllegalStateException("This should never happen.");
                }

                owner.onSearchDone(pending);
            }
        } else {
            Log.d("OfflineDict", "More coming, waiting for currentSearchOperation.");
        }
    }
}
