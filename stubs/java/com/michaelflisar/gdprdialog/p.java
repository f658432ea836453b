// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. Setup options.
package com.michaelflisar.gdprdialog;

public enum p {
    a, b, c, d, e
}
