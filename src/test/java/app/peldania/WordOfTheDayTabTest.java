/*
 * Drives the word-of-the-day tab of the full app against a local service. It checks today's word,
 * going back a day, changing the language pair, and picking a date across a daylight-saving
 * change. Words are fetched in the background and shown through the main looper, so every check
 * first waits for the displayed word to change. The static day offset, current word and dao are
 * reset before opening, and the default time zone and host are restored afterwards.
 */
package app.peldania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import localservice.LocalService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTabTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();


    /** The word is fetched in the background and shown through the main looper. */
    private static String awaitWordOtherThan(View root, String previous) throws InterruptedException {
        TextView fnWord = root.findViewById(R.id.fnWord);
        // Up to 200 rounds of 5 ms looper time plus 25 ms real sleep, about 6 s, for the
        // background fetch to post the word.
        for (int i = 0; i < 200; i++) {
            // the word is posted with a 1 ms delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            String shown = fnWord.getText().toString();
            // An empty text or the previous word means the new word has not been shown yet.
            if (!shown.isEmpty() && !shown.equals(previous)) return shown;
            Thread.sleep(25);
        }
        // Gives up with whatever is shown so the caller's assertion fails on it.
        return fnWord.getText().toString();
    }

    @Test
    public void showsTodaysWordGoesBackAndLoadsAnotherPair() throws Exception {
        LocalService service = LocalService.start();
        // The default zone is JVM-wide and is changed below, so it is saved for the finally block.
        TimeZone savedZone = TimeZone.getDefault();
        try {
            AppPreferences.putString("serviceHost", service.url());
            // Dropping the static dao makes the manager open this test's database rather than one
            // left by an earlier test.
            ReflectionHelpers.setStaticField(WordManager.class, "dao", null);
            // Offset and current word are static on the fragment; clearing them makes the tab
            // start on today.
            WordOfTheDayFragment.dayOffset = 0;
            WordOfTheDayFragment.currentWord = null;
            app.open();
            ShadowLooper.idleMainLooper();
            // Page 2 is the word-of-the-day tab.
            PagerRootFragment.selectPage(2);
            ShadowLooper.idleMainLooper();
            WordOfTheDayFragment fragment = PagerRootFragment.getWotdFragment();
            // Slot 0 is the from language and slot 1 the to language.
            fragment.setLanguage(0, "Spanish");
            fragment.setLanguage(1, "English");
            View root = fragment.getView();

            String today = awaitWordOtherThan(root, "");
            assertEquals(WordOfTheDayFragment.currentWord.getLangFromWord(), today);
            assertEquals(WordOfTheDayFragment.currentWord.getLangToWord(),
                    ((TextView) root.findViewById(R.id.enWord)).getText().toString());
            // On today the forward button is invisible; after one step back it shows.
            assertEquals(View.INVISIBLE, root.findViewById(R.id.btnGoforward).getVisibility());

            root.findViewById(R.id.btnGoback).performClick();
            String yesterday = awaitWordOtherThan(root, today);
            assertNotEquals(today, yesterday);
            assertEquals(View.VISIBLE, root.findViewById(R.id.btnGoforward).getVisibility());

            // Reversing the pair loads that pair's word for the day already shown.
            fragment.setLanguage(0, "English");
            fragment.setLanguage(1, "Spanish");
            String english = awaitWordOtherThan(root, yesterday);
            assertEquals("en", WordOfTheDayFragment.currentWord.getLangFrom());
            assertEquals(WordOfTheDayFragment.currentWord.getLangFromWord(), english);

            // A day picked across a daylight-saving change: a zone on summer time today, and its
            // last day of winter time behind.
            TimeZone zone = TimeZone.getTimeZone("America/New_York");
            // The loop needs a zone on summer time today; if New York is not, Sydney, whose summer
            // falls in the other half of the year, is used.
            if (!zone.inDaylightTime(new Date())) zone = TimeZone.getTimeZone("Australia/Sydney");
            TimeZone.setDefault(zone);
            Calendar day = Calendar.getInstance();
            int back = 0;
            // Steps back one day at a time until the day is in winter time; e.g. if today and
            // yesterday are on summer time and the day before is not, back ends at 2.
            for (; zone.inDaylightTime(day.getTime()); back++) day.add(Calendar.DATE, -1);
            root.findViewById(R.id.btnDateSelector).performClick();
            ShadowLooper.idleMainLooper();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The picker's month is zero-based like Calendar's, so the fields pass straight
            // through.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The offset counts calendar days, so the shorter day of the clock change must not
            // make it one short.
            assertEquals(-back, WordOfTheDayFragment.dayOffset);
            awaitWordOtherThan(root, english);
        } finally {
            // Restores the zone and host even if an assertion failed.
            TimeZone.setDefault(savedZone);
            AppPreferences.putString("serviceHost", null);
            service.stop();
        }
    }
}
