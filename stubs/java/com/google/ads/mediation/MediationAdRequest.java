// Stand-in for the legacy Google AdMob SDK (com.google.ads.mediation): the targeting of a
// mediated request.
package com.google.ads.mediation;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Date;
import java.util.Set;

public interface MediationAdRequest {
    Set<String> getKeywords();

    Date getBirthday();

    AdRequest.Gender getGender();

    Location getLocation();
}
