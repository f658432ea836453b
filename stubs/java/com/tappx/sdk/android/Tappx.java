// Stand-in for the Tappx SDK (com.tappx.sdk.android): entry point to the privacy settings.
package com.tappx.sdk.android;

import android.content.Context;

public final class Tappx {
    private static final PrivacyManager PRIVACY = new PrivacyManager();

    private Tappx() {
    }

    public static PrivacyManager getPrivacyManager(Context context) {
        return PRIVACY;
    }

    /** Holds the user's answer on personal data for ads. */
    public static final class PrivacyManager {
        Boolean consent;

        public void grantPersonalInfoConsent() {
            consent = Boolean.TRUE;
        }

        public void denyPersonalInfoConsent() {
            consent = Boolean.FALSE;
        }
    }
}
