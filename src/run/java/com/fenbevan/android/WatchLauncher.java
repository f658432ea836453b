/*
 * Runs one round of the watch screen end to end and prints its state: once after start-up, when
 * the languages should have arrived, and again after the spoken phrase has been translated, if one
 * was given. The local service is stopped even when a step throws.
 */
package com.fenbevan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the watch app under Robolectric (not a test): the local stand-in service, then
 * WearTranslator, which asks the phone side (in this process) for its languages. System property
 * "say" is handed to the watch as the speech recogniser's result and its translation is printed.
 *
 *     mvn -q -B test -Dtest=WatchLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dsay="good morning"]
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLauncher {

    @Test
    public void run() throws Exception {
        LocalService service = LocalService.start();
        try {
            // Set before the activity is built, so WearTranslator's first requests go to the local
            // service.
            AppPreferences.putString("serviceHost", service.url());
            WearTranslator watch = Robolectric.buildActivity(WearTranslator.class).setup().get();
            // Two seconds of looper runs leave time for the language answer to arrive and be
            // shown.
            settle(2000);
            print(watch);
            String said = System.getProperty("say");
            if (said != null && !said.isEmpty()) {
                watch.findViewById(R.id.mic).performClick();
                // Robolectric only records the speech intent that the mic tap starts for a result,
                // so the run answers it itself with the phrase as the single recognised result.
                ShadowActivity.IntentForResult speech = shadowOf(watch).getNextStartedActivityForResult();
                ArrayList<String> heard = new ArrayList<>();
                heard.add(said);
                shadowOf(watch).receiveResult(speech.intent, Activity.RESULT_OK,
                        new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
                // Polls at most 500 times with about 20 ms of looper each, roughly ten seconds,
                // and stops as soon as a translation is shown.
                for (int i = 0; i < 500 && text(watch, R.id.translatedText).isEmpty(); i++) {
                    settle(20);
                }
                print(watch);
            }
        } finally {
            service.stop();
        }
    }

    /**
     * Alternates looper runs with 20 ms sleeps until the time is up, so callbacks posted by work
     * on other threads get run.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Prints one line with the language pair, the heard text, the translation and, when one was
     * shown, the latest toast.
     */
    private static void print(Activity watch) {
        System.out.println("[watch] " + text(watch, R.id.langFrom) + " <> " + text(watch, R.id.langTo)
                + " | heard: " + text(watch, R.id.textToTranslate) + " | translation: " + text(watch, R.id.translatedText)
                + (ShadowToast.getLatestToast() != null ? " | message: " + ShadowToast.getTextOfLatestToast() : ""));
    }

    private static String text(Activity watch, int id) {
        return ((TextView) watch.findViewById(id)).getText().toString();
    }
}
