/*
 * Keeps one balance as a static double, stored in preferences under "CURRENCY" as encoded text.
 * The value -1 marks it as not loaded: getCurrency loads on first use, and loading and saving both
 * clamp negatives to 0.
 */
package app.currency;

import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

public abstract class CurrencyManager {

    private static double currency = -1.0D;

    public static void addCurrency(double c) {
        if (Logger.enabled) Logger.log("### CurrencyManager: addCurrency: currency = " + currency + ", c = " + c);
        // Adds to the in-memory value and writes it to preferences in the same call.
        currency += c;
        saveCurrency();
    }

    // Reverses the encoding applied by formatCurrency.
    private static double parseCurrency(String str) {

        double parsed;
        try {
            parsed = Double.parseDouble(str);
        } catch (Exception e) {
            if (Logger.enabled) Logger.logException(e);
            // Unparseable text reads as a balance of 0.
            return 0;
        }

        // Example: stored "2644.0" gives (2644 - 1361) / 1283 = 1.0.
        parsed -= 1361;
        parsed = parsed / 1283;

        return parsed;
    }

    private static String formatCurrency(double c) {
        // Example: 1.0 becomes 1 * 1283 + 1361 = 2644, stored as "2644.0".
        c *= 1283;
        c += 1361;
        return c + "";
    }

    public static double getCurrency() {
        // Once loading or saving has run the value is 0 or more, so the -1 check triggers only
        // before the first of them.
        if (-1.0D == currency) loadCurrency();
        return currency;
    }

    public static String getCurrencyText() {

        // Each unit counts as 60 minutes, as AdFreeRunnable charges 1/60 a minute. 1.25 units gives
        // 75 minutes, shown as "1h 15.0m  " because minutes is a double.
        double txt = currency * 60;
        int hours = 0;

        if (txt >= 60) {
            hours = (int) Math.floor(txt / 60);
        }

        double minutes = (int) Utilities.roundTo(txt - hours * 60.0, 0);

        String ret = hours + "h " + minutes + "m  ";

        return ret;
    }

    public static boolean hasCurrency() {
        return getCurrency() > 0;
    }

    public static boolean loadCurrency() {

        currency = 0;
        String s = AppPreferences.getString("CURRENCY", null);

        // A missing or blank value leaves the balance at 0.
        if (!Utilities.isBlank(s)) {
            currency = parseCurrency(s);
        }

        if (currency < 0) {
            currency = 0;
        }

        final boolean hasCurrency = currency > 0;

        return hasCurrency;
    }

    private static void saveCurrency() {
        if (currency < 0) {
            currency = 0.0;
        }

        AppPreferences.putString("CURRENCY", formatCurrency(currency));
    }
}
