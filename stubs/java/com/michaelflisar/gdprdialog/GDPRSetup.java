// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. The dialog's set-up.
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    final j first;
    final j second;
    final GDPRNetwork[] networks;
    p style;

    public GDPRSetup(j first, j second, GDPRNetwork... networks) {
        this.first = first;
        this.second = second;
        this.networks = networks;
    }

    public GDPRSetup x(p value) {
        style = value;
        return this;
    }
}
