package com.fenbevan.android.workers.offline;

/** Runs once a package has been installed. */
public interface Continuation {
    void onInstall();
}
