/*
 * Builds a GDPR dialog setup that names a single ad network and answers consent and EEA questions
 * from the library's consent store. Before reading the store, each query runs showGdprDialog
 * whenever the check on the store instance returns false. The setup is kept in a static field.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.michaelflisar.gdprdialog.GDPRNetwork;
import com.michaelflisar.gdprdialog.GDPRSetup;

abstract class GdprHelper {
    private static GDPRSetup setup;

    // Initialises the consent store and builds the GDPR setup
    public static void showGdprDialog() {

        com.michaelflisar.gdprdialog.e_2.e().g(AppContext.getAppContext());

        GDPRNetwork tappx = new GDPRNetwork("TAPPX", "https://www.tappx.com/privacy-policy/", "ads", true);
        setup = new GDPRSetup(com.michaelflisar.gdprdialog.j.b, com.michaelflisar.gdprdialog.j.a, tappx);
        setup
            .x(com.michaelflisar.gdprdialog.p.e);
    }

    static boolean hasGdprConsent() {

        // The setup routine runs before consent is read whenever this check fails.
        if (!com.michaelflisar.gdprdialog.e_2.e().h()) {
            showGdprDialog();
        }

        com.michaelflisar.gdprdialog.h consentState = com.michaelflisar.gdprdialog.e_2.e().d();

        if (Logger.enabled) {
            // The state is only logged here; the returned value comes from the line below.
            Logger.log("##### AdHandler: hasGdprConsent: consentState = " + consentState.e());
        }

        boolean consentGiven = consentState.a().a();

        return consentGiven;
    }

    static boolean isInEea() {
        if (!com.michaelflisar.gdprdialog.e_2.e().h()) {
            showGdprDialog();
        }

        // Every location value except NOT_IN_EAA counts as inside the EEA.
        return com.michaelflisar.gdprdialog.e_2.e().d().c() != com.michaelflisar.gdprdialog.o.NOT_IN_EAA;
    }

}
