/*
 * Exercises TranslatorActivity's translator fragment against a local translation service with
 * English to Spanish stored as the language pair: text shared or selected in another app, typed
 * text on the main app's translator tab, each button on the fragment, empty input and an
 * unreachable service. Most tests open the activity with a text/plain intent, find the fragment by
 * its tag and wait on the main looper until the translation view shows the expected text. Network
 * access is switched off and offline packages are removed before each test.
 */
package com.fenbevan.android.translator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenbevan.ocr.FingerPaint;
import com.fenbevan.android.flashcards.ui.FlashcardHost;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.LooperWait;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.workers.offline.Packages;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The translator screen as TranslatorActivity hosts it: shared text, the controls, results. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorScreenTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();

    private LocalService service;

    @Before
    public void setUp() throws Exception {
        Packages.uninstallAll();
        // No network for the offline-package downloads that a language change starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service = LocalService.start();
        AppPreferences.putString("serviceHost", service.url());
        AppPreferences.putString("langFrom", "en");
        AppPreferences.putString("langTo", "es");
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * setup runs the activity through create, start and resume, so the intent's text is already
     * being handled when this returns.
     */
    private static ActivityController<TranslatorActivity> open(String action, String extra, String text) {
        Intent intent = new Intent(action).setType("text/plain").putExtra(extra, text);
        return Robolectric.buildActivity(TranslatorActivity.class, intent).setup();
    }

    private static TranslatorFragment fragment(Activity activity) {
        // The fragment is found by the tag translate in the activity's framework FragmentManager,
        // not a support one.
        return (TranslatorFragment) activity.getFragmentManager().findFragmentByTag("translate");
    }

    /** Runs the main looper until the translation shows the expected text. */
    private static void awaitTranslation(TranslatorFragment f, String expected) throws InterruptedException {
        // Waits for an exact match, so an earlier or partial text does not end the wait.
        LooperWait.waitFor(() -> expected.equals(f.translationText.getText().toString()));
    }

    @Test
    public void theTranslatorTabTranslatesTypedText() throws Exception {
        // Tab 0 is made the default before the app opens; the fragment is then taken from
        // PagerRootFragment rather than by tag.
        AppPreferences.setDefaultTabIndex(0);
        // PagerRootFragment reuses a flashcards host left by an earlier activity (another test).
        FlashcardHost.instance = null;
        app.open();
        // Runs posted work on the main looper before the fragment is fetched.
        ShadowLooper.idleMainLooper();
        TranslatorFragment f = PagerRootFragment.getTranslatorFragment();
        f.sourceText.setText("good morning");
        f.translateButton.performClick();
        awaitTranslation(f, "buenos días");
    }

    @Test
    public void sharedTextIsTranslatedOnce() throws Exception {
        ActivityController<TranslatorActivity> controller = open(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "good morning");
        TranslatorFragment f = fragment(controller.get());
        awaitTranslation(f, "buenos días");
        // A pause and resume must not add a second fragment; the count is checked once the looper
        // has run.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());

        // More text shared while the translator is shown is translated there.
        controller.pause().newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "thank you")).resume();
        awaitTranslation(f, "gracias");
    }

    @Test
    public void aClosedTranslatorDoesNotTranslateTypedText() throws Exception {
        ActivityController<TranslatorActivity> controller = open(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "hello");
        TranslatorFragment f = fragment(controller.get());
        awaitTranslation(f, "hola");
        // Typing starts the automatic translation, which waits for a pause; the activity is
        // destroyed before that pause ends.
        f.sourceText.setText("good morning");
        controller.pause().stop().destroy();
        Thread.sleep(3500);   // past the auto-translation's pause
        // The entry still holds the shared text, so the typed text was never translated after the
        // screen closed.
        assertEquals("hello", f.entry.getFromText());
    }

    @Test
    public void selectedTextGetsTheTranslationBack() throws Exception {
        // A process-text request, unlike a share, expects a result: the translation is set as the
        // activity's result under the same extra.
        ActivityController<TranslatorActivity> controller = open(Intent.ACTION_PROCESS_TEXT, Intent.EXTRA_PROCESS_TEXT, "thank you very much");
        awaitTranslation(fragment(controller.get()), "muchas gracias");
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals("muchas gracias", result.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        controller.pause().resume();
        // Resuming keeps the single fragment for this kind of request too.
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void theControlsEachDoTheirOwnJob() throws Exception {
        ActivityController<TranslatorActivity> controller = open(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "good morning");
        Activity activity = controller.get();
        TranslatorFragment f = fragment(activity);
        awaitTranslation(f, "buenos días");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // Copy-to takes the translation and copy-from the source text, each replacing the
        // clipboard's primary clip.
        f.copyToButton.performClick();
        assertEquals("buenos días", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        f.copyFromButton.performClick();
        assertEquals("good morning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        f.shareButton.performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shared);
        // The share button starts an intent whose EXTRA_INTENT holds the translation as
        // EXTRA_TEXT; this typed getParcelableExtra form needs API 33 or later.
        assertEquals("buenos días", shared.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));

        f.clearButton.performClick();
        assertEquals("", f.sourceText.getText().toString());
        assertEquals("", f.translationText.getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("t", "thank you"));
        // Paste fills only the source text and leaves the source language as it was.
        f.pasteButton.performClick();
        assertEquals("thank you", f.sourceText.getText().toString());
        assertEquals("en", f.entry.getLangFrom());
        f.translateButton.performClick();
        awaitTranslation(f, "gracias");

        // Swapping exchanges the two language codes and, as the wait below shows, translates the
        // current text back, gracias to thank you.
        f.switchLanguages();
        assertEquals("es", f.entry.getLangFrom());
        assertEquals("en", f.entry.getLangTo());
        // The swap translates the other way; the test ends with no request in flight.
        awaitTranslation(f, "thank you");

        // With camera and storage granted, the finger button launches the writing pad directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.getView().findViewById(com.fenbevan.android.translator.enes.a.R.id.btnFinger).performClick();
        assertEquals(FingerPaint.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyInputTranslatesNothing() throws Exception {
        ActivityController<TranslatorActivity> controller = open(Intent.ACTION_SEND, Intent.EXTRA_TEXT, "hello");
        TranslatorFragment f = fragment(controller.get());
        awaitTranslation(f, "hola");
        f.clearButton.performClick();
        // Kept to prove the translate click left the fragment's entry unchanged for the empty
        // source.
        Object before = f.entry;
        f.translateButton.performClick();
        // Any work posted by the click runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(before, f.entry);
        assertEquals("", f.translationText.getText().toString());
    }

    @Test
    public void anUnreachableServiceShowsTheErrorAfterTheRetries() throws Exception {
        // The host points at port 1 on the local machine, where the test expects nothing to
        // answer, and French is the target.
        AppPreferences.putString("serviceHost", "http://127.0.0.1:1");
        AppPreferences.putString("langTo", "fr");
        ActivityController<TranslatorActivity> controller = open(Intent.ACTION_PROCESS_TEXT, Intent.EXTRA_PROCESS_TEXT, "good morning");
        TranslatorFragment f = fragment(controller.get());
        awaitTranslation(f, "Could not reach the translation service.");
        // The error appears only once every retry is used: retryCount ends equal to MAX_RETRIES.
        assertEquals(TranslatorFragment.MAX_RETRIES, f.retryCount);
        // The error is shown, not handed back in place of the selected text.
        assertNull(shadowOf(controller.get()).getResultIntent());
    }
}
