// Stand-in for the Adsymp ad SDK's AdMob mediation server parameters
// (com.android.adsymp.mediation.admob): the partner and app ids mediation passes in.
package com.android.adsymp.mediation.admob;

public final class AdsympAdmobServerParameters {
    public String partnerId;
    public String partnerSignature;
    public String appId;
}
