// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. The stored consent state: a() the consent, c() the location, e() a description.
package com.michaelflisar.gdprdialog;

public class h {
    final GDPRConsent consent;
    final o location;

    h(GDPRConsent consent, o location) {
        this.consent = consent;
        this.location = location;
    }

    public GDPRConsent a() {
        return consent;
    }

    public o c() {
        return location;
    }

    public String e() {
        return "consent=" + consent + ", location=" + location;
    }
}
