/*
 * Holds the Indexer whose reload is called with this target.
 */
package com.fenbevan.android.translator.offline;

/**
 * Something whose indexer can load it again (see ReloadRunnable).
 */
class ReloadTarget {
    interface Indexer {
        void reload(ReloadTarget target);
    }

    Indexer indexer;
}
