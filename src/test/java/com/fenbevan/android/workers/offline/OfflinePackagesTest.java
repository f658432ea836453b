/*
 * Tests that translating a language pair through TranslationManager installs the offline packages
 * for it, and that the entry is then still translated after the online service is made
 * unreachable. The translation may use a direct package or go through an intermediate one. Each
 * test runs against its own LocalService, whose URL is saved as the serviceHost preference. setUp
 * and tearDown uninstall every package, since installed packages would otherwise carry over
 * between tests, and setUp also resets TranslationManager. A test calls translateDirect, polls
 * with waitInstalled, points serviceHost at a dead address, then runs performTranslation with a
 * Waiter and checks its events, the engine and the text.
 */
package com.fenbevan.android.workers.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.engine.TranslationManager;
import com.fenbevan.android.workers.engine.Waiter;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OfflinePackagesTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another test's service.
     */
    private LocalService service;

    @Before
    public void setUp() throws Exception {
        // Uninstalling before anything else means a package left installed by an earlier run
        // cannot answer offline in this test.
        Packages.uninstallAll();
        service = LocalService.start();
        AppPreferences.putString("serviceHost", service.url());
        TranslationManager.reset();
    }

    @After
    public void tearDown() {
        Packages.uninstallAll();
        service.stop();
    }

    /**
     * Polls for up to 15 s, 20 ms apart, and drains the main looper each round so that work posted
     * there can run. It returns once every given pack reports installed; otherwise it fails and
     * names the packs.
     */
    private static void waitInstalled(CacheEntry... packs) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            boolean all = true;
            // With &= one missing pack keeps all false for the whole round.
            for (CacheEntry p : packs) all &= p.isInstalled();
            if (all) return;
            Thread.sleep(20);
        }
        throw new AssertionError("not installed: " + Arrays.asList(packs));
    }

    /**
     * Looks a package up by its toString, for example "en-es", among those ProviderManager lists,
     * and fails with the code as the message when none matches.
     */
    private static CacheEntry pack(String code) {
        for (CacheEntry p : ProviderManager.getInstance(AppContext.getAppContext()).getPackages()) {
            if (p.toString().equals(code)) return p;
        }
        throw new AssertionError(code);
    }

    @Test
    public void aLanguageChangeInstallsThePairAndItTranslatesOffline() throws Exception {
        Entry entry = Waiter.entry("en", "es", "the dog is big");
        TranslationManager.translateDirect(entry);
        // The test expects an en to es translation to install both directions, not only en-es.
        waitInstalled(pack("en-es"), pack("es-en"));
        // The online path is now unreachable.
        AppPreferences.putString("serviceHost", "http://127.0.0.1:1");
        Waiter waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        assertEquals(Collections.singletonList("complete"), waiter.await());
        assertEquals("offline", entry.engine);
        assertEquals("El perro es grande", entry.getTranslatedText());
    }

    @Test
    public void aPairWithoutADirectPackageGoesThroughThePivot() throws Exception {
        Entry entry = Waiter.entry("en", "ca", "Good morning, friend");
        TranslationManager.translateDirect(entry);
        // en-ca has no package of its own, so the test waits for the two legs en-es and es-ca
        // instead.
        waitInstalled(pack("en-es"), pack("es-ca"));
        AppPreferences.putString("serviceHost", "http://127.0.0.1:1");
        Waiter waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        waiter.await();
        // "offline-two" is the engine name the test expects when two packages are chained.
        assertEquals("offline-two", entry.engine);
        assertEquals("Bon dia, amic", entry.getTranslatedText());
    }

    @Test
    public void anUninstalledPairReportsOneError() throws Exception {
        Entry entry = Waiter.entry("en", "ca", "good morning");
        TranslationManager.translateDirect(entry);
        // Unlike the other tests there is no waitInstalled, so the host breaks before any package
        // is in place.
        AppPreferences.putString("serviceHost", "http://127.0.0.1:1");
        Waiter waiter = new Waiter();
        entry.performTranslation("translate", waiter);
        // Exactly one event, so the failure must be reported once and not repeated.
        assertEquals(1, waiter.await().size());
        // The event text is passed as the assertion message, so a failing run shows what was
        // reported instead.
        assertTrue(waiter.events.get(0), waiter.events.get(0).startsWith("error"));
    }
}
