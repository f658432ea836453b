/*
 * Tests the word-of-the-day fetch and cache against a local HTTP service. getWord returns a cached
 * row at once or null, and loads in the background, reporting each fetched word to a listener that
 * feeds a queue the test polls with timeouts. A row with fetchTime 0 is stale: it is still served
 * but refetched and replaced. The language pair and dao are static on WordManager, so setUp resets
 * them, and an unreachable host must end in the offline dialog.
 */
package app.peldania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.TextView;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Utilities;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WordManagerTest {
    private LocalService service;
    /**
     * Capacity 4 exceeds the loads any test triggers; add on a full queue would throw.
     */
    private final BlockingQueue<WordOfDay> loaded = new ArrayBlockingQueue<>(4);
    /**
     * Every word the manager loads in the background is queued here so the test can wait on it.
     */
    private final WordListener listener = loaded::add;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own local service, and the serviceHost preference points fetches at
        // it.
        service = LocalService.start();
        AppPreferences.putString("serviceHost", service.url());
        // the shared dao would still hold an earlier test's database
        ReflectionHelpers.setStaticField(WordManager.class, "dao", null);
        // The pair is static; the first checks expect Spanish to English.
        WordManager.langFrom = "es";
        WordManager.langTo = "en";
    }

    @After
    public void tearDown() {
        AppPreferences.putString("serviceHost", null);
        service.stop();
    }

    /**
     * Counts cached rows for one pair and day directly in the database; try-with-resources closes
     * the cursor.
     */
    private int rows(String from, String to, String date) {
        try (Cursor c = new WotdDatabaseHelper().getReadableDatabase().rawQuery(
                "SELECT count(*) FROM words WHERE langFrom = ? and langTo = ? and wotdDate = ?",
                new String[]{from, to, date})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void fetchesTheWordOfTheDayCachesItAndReplacesAStaleRow() throws Exception {
        String today = Utilities.getTodaysDate();
        // Nothing cached yet: getWord returns null and fetches in the background.
        assertNull(WordManager.getWord(today, listener));
        // Up to 10 s for the background fetch to reach the listener.
        WordOfDay word = loaded.poll(10, TimeUnit.SECONDS);
        assertNotNull(word);
        assertEquals(today, word.date);
        assertEquals("es", word.getLangFrom());
        assertTrue(word.getLangToPhrase().length() > 0);

        // cached: served from the database without a fetch
        WordOfDay cached = WordManager.getWord(today, listener);
        // The second call is served synchronously from the cache; nothing reaches the listener
        // within 300 ms, so no fetch started.
        assertEquals(word.getLangFromWord(), cached.getLangFromWord());
        assertNull(loaded.poll(300, TimeUnit.MILLISECONDS));

        // a stale row is served, refetched and replaced by one fresh row
        new WotdDatabaseHelper().getWritableDatabase().execSQL(
                "UPDATE words SET fetchTime = 0 WHERE langFrom = ? and langTo = ? and wotdDate = ?",
                new Object[]{"es", "en", today});
        // fetchTime 0 marks the row stale: it is still returned at once, and a refetch starts.
        assertTrue(WordManager.getWord(today, listener).isStale());
        assertNotNull(loaded.poll(10, TimeUnit.SECONDS));
        // One row afterwards: the refetch replaced the stale row rather than adding a second.
        assertEquals(1, rows("es", "en", today));
        assertTrue(!WordManager.getWord(today, listener).isStale());

        // another pair and another day load their own words
        WordManager.langFrom = "en";
        // The reversed pair has no cached row, so it is fetched anew.
        WordManager.langTo = "es";
        // Yesterday, in the same date format as today's.
        String yesterday = Utilities.getDateAfterDays(-1);
        WordManager.getWord(yesterday, listener);
        WordOfDay other = loaded.poll(10, TimeUnit.SECONDS);
        assertEquals("en", other.getLangFrom());
        assertEquals(yesterday, other.date);
    }

    @Test
    public void anUnreachableServiceShowsTheOfflineMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setCurrentActivity(activity);
        // Binding port 0 lets the system choose a free port; once the socket closes nothing
        // listens there, so connections are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppPreferences.putString("serviceHost", "http://127.0.0.1:" + closedPort);

        // The fetch fails in the background and the error dialog is posted to the main looper.
        assertNull(WordManager.getWord("2020-02-02", listener));
        AlertDialog dialog = null;
        // Polls for up to 250 × 20 ms = 5 s, idling the main looper each round so the posted
        // dialog can appear.
        for (int i = 0; i < 250 && dialog == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's message view carries the offline text.
        assertTrue(message.getText().toString().startsWith("Could not connect to internet"));
    }
}
