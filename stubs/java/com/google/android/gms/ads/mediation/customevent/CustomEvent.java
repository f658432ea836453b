// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation.customevent): the life
// cycle every custom event follows.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
    void onDestroy();

    void onPause();

    void onResume();
}
