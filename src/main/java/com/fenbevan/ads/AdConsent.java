/*
 * disable writes a log line when logging is on; it changes no state and returns nothing.
 */
package com.fenbevan.ads;

import com.fenbevan.utils.Logger;

/**
 * Consent for ads is asked only while ads are set up (GdprHelper, on each banner request), so
 * once ads are off there is nothing left to stop.
 */
abstract class AdConsent {
    static void disable() {
        if (Logger.enabled) Logger.log("##### AdConsent: disable");
    }
}
