/*
 * The contract through which translators report success, or failure with a code and a message.
 */
package com.fenbevan.android.workers.translator;

public interface TranslationCallback {

    /**
     * Both translators' timers send this code when no result arrives in time.
     */
    int TIMED_OUT = 1;
    int INTERNET_UNAVAILABLE = 2;
    int INTERNET_REDIRECT = 3;

    void translationSuccessful();
    void translationFailed(int errorCode, String errorMessage);
}
