/*
 * Robolectric tests of speech output. They cover SpeechPlayer speaking through the device
 * TextToSpeech engine at the saved rate, the TtsManager settings dialog and its voice chooser, and
 * the chooser opened by an utterance error. They also cover audio fetched from a LocalService for
 * languages the shadow engine does not offer, cached in one file per language and text.
 * startEngine creates a manager for a language and fires the init callback of its engine by hand.
 * setUp puts a live activity into AppContext, releases all managers and clears voiceBroken, and
 * tearDown releases the managers again.
 */
package com.fenbevan.android.workers.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.app.AlertDialog;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpeechPlayerTest {

    @Before
    public void setUp() {
        AppContext.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        TtsManager.releaseAll();
        // voiceBroken is static, so a value left by an earlier test would otherwise carry over.
        TtsVoiceManager.voiceBroken = false;
    }

    @After
    public void tearDown() {
        TtsManager.releaseAll();
    }

    /** Starts the device engine of a new manager, as the platform does once it is bound. */
    private static TextToSpeech startEngine(String lang) {
        TtsManager.getInstance(lang);
        // getInstance is expected to construct a TextToSpeech, and the shadow hands back the most
        // recent one created.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling onInit with SUCCESS runs the manager's init path, which a test would otherwise
        // never reach.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speaksThroughTheDeviceEngineInTheLanguageAtTheSavedRate() {
        // Only languages registered with the shadow count as available; sw and fi in the last test
        // are never registered.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        AppPreferences.setSpeechRate(1.2f);
        TextToSpeech tts = startEngine("es");

        SpeechPlayer.speak("buenos días", "es");

        assertEquals("buenos días", shadowOf(tts).getLastSpokenText());
        assertEquals("es", shadowOf(tts).getCurrentLanguage().getLanguage());
        // mParams is the engine's private parameter bundle, read by reflection because
        // TextToSpeech has no public getter for it.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // The rate is stored in percent, so 1.2f becomes 120.
        assertEquals(120, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertTrue(TtsManager.isTTS("es"));

        // A rate changed while the engine runs reaches it on the next Listen.
        AppPreferences.setSpeechRate(1.5f);
        SpeechPlayer.speak("buenos días", "es");
        // The same Bundle instance is checked again, so the new rate, 1.5f as 150, has to be
        // written into the engine's existing parameters.
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
    }

    @Test
    public void theSettingsDialogChangesTheVoiceSavesItAndSpeaksAgain() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        Voice voice = new Voice("de-de-x-b#male_1-local", new Locale("de"), Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, new HashSet<String>());
        ShadowTextToSpeech.addVoice(voice);
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-c#female_2", new Locale("de"), Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, new HashSet<String>()));
        TextToSpeech tts = startEngine("de");

        // A null first argument is accepted. The dialog is expected to show Close as its negative
        // button, "Change Engine…" as its positive button, and the voice choice behind the neutral
        // button.
        TtsManager.showSettingsDialog(null, "de", "guten Tag");
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close", settings.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().startsWith("Change Engine"));
        settings.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted, so the chooser exists before it is read.
        ShadowLooper.idleMainLooper();

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is checked for its label; item 0, clicked next, must be the first voice, since
        // its name is what gets saved.
        assertEquals("German - female 2", chooser.getListView().getAdapter().getItem(1));
        shadowOf(chooser).clickOnItem(0);
        ShadowLooper.idleMainLooper();

        assertEquals(voice.getName(), AppPreferences.getTtsVoiceName("de"));
        // Picking a voice also re-speaks the text that was passed to showSettingsDialog.
        assertEquals("guten Tag", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void anUtteranceErrorOpensOneVoiceChooser() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr"));
        TextToSpeech tts = startEngine("fr");
        // The count is taken before the error, so the check holds however many dialogs setUp
        // already opened.
        int shown = ShadowDialog.getShownDialogs().size();

        // Delivers a synthesis error for the utterance "bonjour" through the listener the manager
        // registered on its engine.
        shadowOf(tts).getUtteranceProgressListener().onError("bonjour", TextToSpeech.ERROR_SYNTHESIS);
        ShadowLooper.idleMainLooper();

        // A single error must open exactly one chooser, not one per callback.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aLanguageTheDeviceLacksPlaysAudioFromTheServiceCachedPerLanguage() throws Exception {
        LocalService service = LocalService.start();
        try {
            AppPreferences.putString("serviceHost", service.url());
            TextToSpeech tts = startEngine("sw");
            startEngine("fi");
            // Neither sw nor fi was registered as available, so isTTS is false and speech must
            // come from the service.
            assertEquals(false, TtsManager.isTTS("sw"));

            SpeechPlayer.speak("jambo rafiki", "sw");
            File sw = awaitCacheFile("sw", "jambo rafiki");
            SpeechPlayer.speak("jambo rafiki", "fi");
            File fi = awaitCacheFile("fi", "jambo rafiki");
            assertNotEquals(sw, fi);
            // The device engine was never asked to speak.
            assertEquals(null, shadowOf(tts).getLastSpokenText());
        } finally {
            // serviceHost is a saved preference, so it is cleared here to keep later tests away
            // from the stopped service.
            AppPreferences.putString("serviceHost", null);
            service.stop();
        }
    }

    /**
     * Rebuilds the cache path the player is expected to use: the hashCode of lang, ":" and the
     * URL-encoded text, plus ".nomedia", in the cache root. For example, "jambo rafiki" in sw
     * becomes the key "sw:jambo+rafiki", and fi gives a different key, so the two files differ. It
     * then checks that the file starts with the RIFF header of WAV audio.
     */
    private static File awaitCacheFile(String lang, String text) throws Exception {
        String encoded = URLEncoder.encode(text, "UTF-8");
        File file = new File(Utilities.getRootDir("cache"), (lang + ":" + encoded).hashCode() + ".nomedia");
        // Polls up to 100 times, 50 ms apart (about 5 s). It waits for more than 100 bytes, not
        // just for the file to exist, so a file still being written is not taken as finished.
        for (int i = 0; i < 100 && !(file.exists() && file.length() > 100); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(file + " downloaded", file.length() > 100);
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            in.read(head);
        }
        assertEquals("RIFF", new String(head, "US-ASCII"));
        return file;
    }
}
