// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. One ad network named in the setup.
package com.michaelflisar.gdprdialog;

public class GDPRNetwork {
    public final String name;
    public final String policyLink;
    public final String type;
    public final boolean isCollecting;

    public GDPRNetwork(String name, String policyLink, String type, boolean isCollecting) {
        this.name = name;
        this.policyLink = policyLink;
        this.type = type;
        this.isCollecting = isCollecting;
    }
}
