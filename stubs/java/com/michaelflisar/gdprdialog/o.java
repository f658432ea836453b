// Stand-in for the GDPR consent-dialog library (com.michaelflisar.gdprdialog, an AAR, its
// obfuscated names kept): a plain consent store and dialog that lets the app run. Where the user is, as far as consent goes.
package com.michaelflisar.gdprdialog;

public enum o {
    UNDEFINED, IN_EAA, NOT_IN_EAA
}
