// Stand-in for the Fyber SDK (com.fyber.ads): the ad formats, read back from an ad's intent.
package com.fyber.ads;

import android.content.Intent;

public enum AdFormat {
    OFFER_WALL, REWARDED_VIDEO, INTERSTITIAL, BANNER, UNKNOWN;

    public static final String EXTRA = "com.fyber.ads.AD_FORMAT";

    public static AdFormat fromIntent(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(EXTRA);
        if (name == null) return UNKNOWN;
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
