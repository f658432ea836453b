// Stand-in for the AdColony SDK (com.adcolony.sdk): per-request options.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    boolean resultsDialog;

    public AdColonyAdOptions enableResultsDialog(boolean enabled) {
        resultsDialog = enabled;
        return this;
    }
}
