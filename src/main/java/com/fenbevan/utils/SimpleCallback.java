package com.fenbevan.utils;

/**
 * Single no-argument completion callback, registered for cancel events on HttpManager's connection
 * dialog.
 */
public interface SimpleCallback {
    void onDone();
}
