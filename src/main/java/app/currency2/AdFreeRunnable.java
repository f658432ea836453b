/*
 * Charges the ad-free balance once a minute. Each run deducts one sixtieth of a unit and refreshes
 * the currency screen. It then either reschedules itself or, once the balance is used up, restores
 * the stored pro flag and puts banner ads back. It shares CurrencyFragment's static adFreeTask and
 * adFreeRunnable with startAdFreeTimer, under the same class lock.
 */
package app.currency2;

import android.widget.LinearLayout;

import app.currency.CurrencyManager;
import com.fenbevan.ads.AdHandler;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

import java.util.concurrent.TimeUnit;

final class AdFreeRunnable implements Runnable {
    @Override
    public void run() {
        // Holds the lock startAdFreeTimer takes, so a display refresh never sees this countdown
        // between its cancel and its reschedule.
        synchronized (CurrencyFragment.class) {
            charge();
        }
    }

    private void charge() {
        if (CurrencyFragment.adFreeTask != null) {
            CurrencyFragment.adFreeTask.cancel(false);
        }

        // At 1/60 per run, one unit lasts 60 runs, which is an hour at the 60-second reschedule
        // delay; a balance of 0.5 lasts 30 minutes.
        CurrencyManager.addCurrency(-(1.0/60.0));
        try {
            // A failed refresh is only logged, so the charge check and the reschedule below still
            // happen.
            PagerRootFragment.getCurrencyFragment().refreshCurrency();
        } catch (Exception ex) {
            AnalyticsManager.logErrorWithException("exception", null, ex);
        }

        double currency = CurrencyManager.getCurrency();

        if (Logger.enabled) Logger.log("### CurrencyManager: startAdFreeExperience: run: currency = " + currency);

        currency = Utilities.roundTo(currency, 4);

        if (currency <= 0.0) {
            // Pro stays on for a user who bought it.
            AppPreferences.isPro = AppPreferences.getBoolean("isPro", false);
            AdHandler.getInstance().attachAds((LinearLayout) AppContext.getCurrentActivity().findViewById(R.id.adview_bottom));
            if (Logger.enabled) Logger.log("### CurrencyManager: startAdFreeExperience: done");
        } else {
            CurrencyFragment.adFreeTask = Utilities.scheduler.schedule(CurrencyFragment.adFreeRunnable, 60*1000, TimeUnit.MILLISECONDS);
        }
    }
}
