package com.fenbevan.android.workers.offline;

/** Receives the failure of an offline translation, download or install. */
public interface CompletionListener {
    void onError(Throwable e);
}
