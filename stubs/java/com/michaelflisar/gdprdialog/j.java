// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. Location-check kinds named in the setup.
package com.michaelflisar.gdprdialog;

public enum j {
    a, b
}
