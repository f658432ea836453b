// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. The consent given; a() tells whether personal consent was given.
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN, NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT;

    public boolean a() {
        return this == PERSONAL_CONSENT;
    }
}
