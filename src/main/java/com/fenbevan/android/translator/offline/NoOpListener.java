/*
 * Empty InitListener for IndexInitializer.init; its constructor argument is ignored.
 */
package com.fenbevan.android.translator.offline;

import com.fenbevan.android.translator.offline.dictionary.InitListener;

class NoOpListener implements InitListener {
    NoOpListener(PrepareIndicesRunnable instance) {
    }
}
