package com.fenbevan.android.translator.offline;

/**
 * Carries the position and query captured when posted, and passes them to showResult.
 */
class CallbackRunnable implements Runnable {
    final DatabaseHelper owner;
    final int position;
    final String query;

    CallbackRunnable(DatabaseHelper instance, int pos, String searchQuery) {
        owner = instance;
        position = pos;
        query = searchQuery;
    }

    @Override
    public void run() {
        owner.showResult(position, query);
    }
}
