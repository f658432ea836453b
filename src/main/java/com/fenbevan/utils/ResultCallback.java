/*
 * Callback pair for an asynchronous request: a result string on success, or the exception on
 * failure.
 */
package com.fenbevan.utils;

public interface ResultCallback {
    void onSuccess(String result);
    void onError(Exception error);
}
