/*
 * Exercises the Pro purchase through IabHelper. Each test seeds IabHelper.ownedPurchases, calls
 * PaidAppLauncher.getPaidApp and waits on the looper for the asynchronous outcome. It then checks
 * both the AppPreferences.isPro field and the stored "isPro" flag. Static state is reset before
 * and after every test, since it survives between tests in one process.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenbevan.android.translator.LooperWait;
import com.fenbevan.billing.android.util.IabHelper;
import com.fenbevan.billing.android.util.Purchase;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Buy Pro" against the stand-in store: pro only for an owned product with the app's payload. */
@RunWith(RobolectricTestRunner.class)
public class BuyProTest {

    @Before
    public void setUp() {
        // A plain activity is made the current activity for the billing calls to use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setCurrentActivity(activity);
        AppPreferences.resetPro();
        IabHelper.ownedPurchases.clear();
    }

    @After
    public void tearDown() {
        // Disposes BillingUtils' billing state so none carries into the next test.
        BillingUtils.dispose();
        AppPreferences.resetPro();
        IabHelper.ownedPurchases.clear();
    }

    @Test
    public void buyingFromTheStandInStoreLeavesTheAppUnpaid() throws Exception {
        PaidAppLauncher.getPaidApp(true, true);
        // The outcome arrives asynchronously; the toast marks that the purchase flow has ended.
        LooperWait.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(AppPreferences.isPro);
        assertFalse(AppPreferences.getBoolean("isPro", false));
        assertEquals("Problem processing purchase request. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnedProductWithTheAppsPayloadMakesTheAppPro() throws Exception {
        // An in-app purchase of the app's product carrying BillingUtils.purchasePayload, the case
        // that counts as bought.
        Purchase owned = new Purchase(IabHelper.ITEM_TYPE_INAPP, BillingUtils.productId, BillingUtils.purchasePayload);
        IabHelper.ownedPurchases.put(BillingUtils.productId, owned);
        PaidAppLauncher.getPaidApp(true, false);
        LooperWait.waitFor(() -> AppPreferences.isPro);
        assertTrue(AppPreferences.getBoolean("isPro", false));
        // Restored, not consumed.
        assertTrue(IabHelper.ownedPurchases.containsValue(owned));
    }

    @Test
    public void anOwnedProductWithAnotherPayloadLeavesTheAppUnpaid() throws Exception {
        // Same product, but the payload differs from BillingUtils.purchasePayload.
        IabHelper.ownedPurchases.put(BillingUtils.productId,
                new Purchase(IabHelper.ITEM_TYPE_INAPP, BillingUtils.productId, "forged"));
        // Not taken as bought: the purchase flow is offered, and ends unpaid.
        PaidAppLauncher.getPaidApp(true, true);
        LooperWait.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(AppPreferences.isPro);
    }
}
