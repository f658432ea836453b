// Stand-in for the SyreDor ad SDK (com.syredor.androidsdk): an interstitial. The stand-in has no
// ad server, so a fetch answers "no ad" (on the main thread).
package com.syredor.androidsdk;

import android.os.Handler;
import android.os.Looper;

public class Ad {
    private AdDelegate delegate;
    private String host;
    private boolean suppressesBack;
    private int sitePlacementId;

    public void setDelegate(AdDelegate delegate) {
        this.delegate = delegate;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSupressesBackDuringLoad(boolean suppresses) {
        suppressesBack = suppresses;
    }

    public void setSitePlacementId(int id) {
        sitePlacementId = id;
    }

    public void fetch() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) delegate.adFetchFailed(this);
        });
    }

    public void show() {
        if (delegate != null) delegate.adDismissed(this);
    }
}
