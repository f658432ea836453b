package com.fenbevan.billing.android.util;

/**
 * Callback for in-app billing setup completion.
 */
public interface SetupFinishedListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param result The result of the setup process.
     */
    void onSetupFinished(IabResult result);
}
