/*
 * Warms up the offline dictionary indices in the background and sets indicesReady once every index
 * has answered a lookup.
 */
package com.fenbevan.android.translator.offline;

import android.util.Log;

import com.fenbevan.android.translator.offline.dictionary.Index;
import com.fenbevan.android.translator.offline.dictionary.IndexEntry;
import com.fenbevan.android.translator.offline.dictionary.IndexInitializer;

class PrepareIndicesRunnable implements Runnable {
    final DictionaryLookupFragment owner;

    PrepareIndicesRunnable(DictionaryLookupFragment instance) {
        owner = instance;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        try {
            IndexInitializer.init(new NoOpListener(this));
            for (Index dict : owner.dictionary.indices) {
                // Looks up each index's first token as a check, and a mismatch is only logged. An
                // empty index throws here; the catch below turns that into a warning and leaves
                // indicesReady false.
                String firstToken = dict.entries.get(0).token;
                IndexEntry result = dict.find(firstToken);
                if (!firstToken.equals(result.token)) {
                    Log.e("OfflineDict", "Couldn't find token: " + firstToken + ", " + result.token);
                }
            }
            owner.indicesReady = true;
        } catch (Exception e) {
            Log.w("OfflineDict", "Exception while prepping.  This can happen if dictionary is closed while search is happening.");
        }
        // Timing is logged whether or not preparation succeeded.
        long endTime = System.currentTimeMillis();
        Log.d("OfflineDict", "Prepping indices took:" + (endTime - startTime));
    }
}
