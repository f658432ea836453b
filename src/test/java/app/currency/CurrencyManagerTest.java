/*
 * Checks that the balance and its time text agree: 1.25 units are 75 minutes, shown as "1h 15.0m
 * ", and charging 1/60 of a unit takes exactly one minute off.
 */
package app.currency;

import static org.junit.Assert.assertEquals;

import com.fenbevan.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyManagerTest {

    /** The countdown charges 1/60 of a unit a minute, so the time shown is 60 minutes a unit. */
    @Test
    public void timeShownAgreesWithWhatTheCountdownCharges() {
        // Clearing the stored value and reloading starts the balance at zero, so the sums below
        // are absolute.
        AppPreferences.putString("CURRENCY", null);
        CurrencyManager.loadCurrency();
        CurrencyManager.addCurrency(1.25);
        assertEquals("1h 15.0m  ", CurrencyManager.getCurrencyText());
        // The stored balance keeps the code's own encoding: 1.25 * 1283 + 1361.
        assertEquals("2964.75", AppPreferences.getString("CURRENCY", null));
        // 1.25 − 1/60 units leaves 74 minutes, so the text drops to "1h 14.0m  ".
        CurrencyManager.addCurrency(-1.0 / 60.0);
        assertEquals("1h 14.0m  ", CurrencyManager.getCurrencyText());
    }
}
