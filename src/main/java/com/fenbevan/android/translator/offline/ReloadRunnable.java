/*
 * Runnable that asks its owner's indexer to reload, passing the owner itself as the argument.
 */
package com.fenbevan.android.translator.offline;

class ReloadRunnable implements Runnable {
    
    final ReloadTarget owner;
    
    ReloadRunnable(ReloadTarget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.indexer.reload(owner);
    }
    
}
