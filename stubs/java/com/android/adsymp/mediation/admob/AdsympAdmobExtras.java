// Stand-in for the Adsymp ad SDK's AdMob mediation extras (com.android.adsymp.mediation.admob):
// none are used.
package com.android.adsymp.mediation.admob;

public final class AdsympAdmobExtras {
}
