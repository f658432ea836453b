/*
 * Runs the watch translator screen alone. With a phone-side request listener enabled, the watch
 * shows the phone's language pair from preferences as names, sends recognised speech to the local
 * service for translation and swaps the pair on request. With that listener disabled it shows a
 * toast saying no phone is connected and translates nothing. Work happens off the main thread, so
 * the helper `await` idles the looper while polling.
 */
package com.fenbevan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.fenbevan.android.translator.wear.WatchRequestListener;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WearTranslatorTest {

    /**
     * Runs before every test, so both tests start with no active network.
     */
    @Before
    public void noNetwork() {
        // No network: a language change would start offline-package downloads; translation goes
        // to the local service all the same.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Polls up to 500 rounds of looper idle plus 10 ms, about 5 s; the final idle runs anything
     * posted after the condition turned true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity watch, int id) {
        return ((TextView) watch.findViewById(id)).getText().toString();
    }

    @Test
    public void theWatchShowsThePhonesPairAndTranslatesSpeech() throws Exception {
        LocalService service = LocalService.start();
        try {
            AppPreferences.putString("serviceHost", service.url());
            // The pair is stored as codes and must appear on the watch as English and Spanish.
            AppPreferences.putString("langFrom", "en");
            AppPreferences.putString("langTo", "es");
            WearTranslator watch = Robolectric.buildActivity(WearTranslator.class).setup().get();
            // The pair reaches the watch asynchronously, so wait for the first name before
            // checking both.
            await(() -> "English".equals(text(watch, R.id.langFrom)));
            assertEquals("English", text(watch, R.id.langFrom));
            assertEquals("Spanish", text(watch, R.id.langTo));

            watch.findViewById(R.id.mic).performClick();
            // The mic starts speech recognition for a result; the test answers that request itself
            // with one heard phrase.
            ShadowActivity.IntentForResult speech = shadowOf(watch).getNextStartedActivityForResult();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
            ArrayList<String> heard = new ArrayList<>();
            heard.add("good morning");
            shadowOf(watch).receiveResult(speech.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
            // Translation of the heard phrase runs in the background against the local service.
            await(() -> text(watch, R.id.translatedText).length() > 0);
            assertEquals("buenos días", text(watch, R.id.translatedText));

            // The swap is shown at once, with no wait.
            watch.findViewById(R.id.langSwitch).performClick();
            assertEquals("Spanish", text(watch, R.id.langFrom));
            assertEquals("English", text(watch, R.id.langTo));
        } finally {
            service.stop();
        }
    }

    @Test
    public void withNoPhoneConnectedTheWatchSaysSo() throws Exception {
        // With the request listener component disabled, the watch gets no answer about the pair.
        RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(
                new ComponentName(RuntimeEnvironment.getApplication(), WatchRequestListener.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        WearTranslator watch = Robolectric.buildActivity(WearTranslator.class).setup().get();
        // Waits for the toast the watch posts when no phone answers.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error, not connected to phone.", ShadowToast.getTextOfLatestToast());
        // Nothing was translated in that case.
        assertEquals("", text(watch, R.id.translatedText));
    }
}
