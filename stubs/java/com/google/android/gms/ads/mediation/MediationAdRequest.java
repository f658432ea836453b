// Stand-in for Google Mobile Ads (com.google.android.gms.ads.mediation): the targeting of a
// mediated request.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
