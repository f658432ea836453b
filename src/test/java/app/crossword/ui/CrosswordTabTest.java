/*
 * Checks the crossword tab end to end on puzzle files written into the crossword folder. The
 * source list holds one entry per author, and picking a source filters the puzzle list. A puzzle
 * opens PlayActivity with its title, size and numbered clues, and the request button ends in an
 * email chooser. Emptying the folder and showing the tab again must empty both lists.
 */
package app.crossword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adamrosenfield.wordswithcrosses.PlayActivity;
import com.adamrosenfield.wordswithcrosses.WordsWithCrossesApplication;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.translator.enes.a.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrosswordTabTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();


    /** Waits for the background sync and the refresh it posts. */
    private static void waitFor(ListView list, int count) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds; sleeping before each looper run
        // gives the background sync time to post its refresh. The assert afterwards fails the test
        // when the count never arrives.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    /** A 3x3 Across Lite file: CAT / A.O / BED. */
    private static byte[] puz(String title, String author, String... clues) {
        // The letters of the three rows in row order, with '.' for the black square.
        String grid = "CATA.OBED";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A zeroed 0x34-byte header with the format's magic string at offset 2 and its version
        // string at 0x18. The bytes at 0x2C and 0x2D give the 3 by 3 size, and 0x2E gives the clue
        // count.
        byte[] header = new byte[0x34];
        System.arraycopy("ACROSS&DOWN\0".getBytes(StandardCharsets.ISO_8859_1), 0, header, 2, 12);
        System.arraycopy("1.3\0".getBytes(StandardCharsets.ISO_8859_1), 0, header, 0x18, 4);
        header[0x2C] = 3;
        header[0x2D] = 3;
        header[0x2E] = (byte) clues.length;
        out.writeBytes(header);
        out.writeBytes(grid.getBytes(StandardCharsets.ISO_8859_1));
        // The player's fill: every letter becomes '-', so "CATA.OBED" turns into "----.----" and
        // the black square stays.
        out.writeBytes(grid.replaceAll("[A-Z]", "-").getBytes(StandardCharsets.ISO_8859_1));
        List<String> strings = new ArrayList<>(Arrays.asList(title, author, "(c) 2024"));
        strings.addAll(Arrays.asList(clues));
        strings.add("notes");
        for (String text : strings)
            out.writeBytes((text + "\0").getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    /**
     * Builds a new row view from the adapter and sends the item click the list would send for that
     * position.
     */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        return row;
    }

    /**
     * Depth-first search for any TextView whose text contains the fragment.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void crosswordTabListsSourcesAndPuzzlesOpensOneAndRequestsOne() throws Exception {
        // Shared storage is reported mounted before the app opens, as the crossword code expects.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();
        // Sets up the crossword application's state against this activity before its folder is
        // read.
        WordsWithCrossesApplication.onCreate(activity);
        File dir = WordsWithCrossesApplication.CROSSWORDS_DIR;
        // Leftover files from earlier runs would change the counts.
        for (File f : dir.listFiles()) f.delete();

        // Two puzzles by different authors give two sources; both share the same grid.
        Files.write(new File(dir, "pets.puz").toPath(), puz("Pets", "Ana", "Pet that purrs", "Taxi", "Fox tail", "Place to sleep"));
        Files.write(new File(dir, "beds.puz").toPath(), puz("Beds", "Ben", "a1", "d1", "d2", "a3"));
        // Page 3 is the crossword tab; waitFor below waits for its lists to fill.
        PagerRootFragment.selectPage(3);
        ShadowLooper.idleMainLooper();
        CrosswordFragment fragment = PagerRootFragment.getCrosswordFragment();
        ListView sources = fragment.getView().findViewById(R.id.sourceList);
        ListView puzzles = fragment.getView().findViewById(R.id.puzzleList);
        waitFor(sources, 2);
        assertEquals("Ana", sources.getAdapter().getItem(0));

        // The second source holds only beds.puz.
        row(sources, 1);
        assertEquals(1, puzzles.getAdapter().getCount());
        row(sources, 0);
        assertEquals("Pets", puzzles.getAdapter().getItem(0).toString());

        // Opening a puzzle only records the PlayActivity intent, so the screen is built from that
        // intent by hand.
        row(puzzles, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        PlayActivity screen = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        View content = screen.findViewById(android.R.id.content);
        assertTrue(contains(content, "Pets"));
        assertTrue(contains(content, "3 \u00d7 3"));
        // Clue numbers follow the grid. CAT and CAB both start in square 1, giving 1 across "Pet
        // that purrs" and 1 down "Taxi". TOD starts in square 2, giving 2 down "Fox tail". BED
        // starts in square 3, giving "3. Place to sleep".
        assertTrue(contains(content, "1. Pet that purrs"));
        assertTrue(contains(content, "3. Place to sleep"));

        // Accepting the request dialog starts an ACTION_CHOOSER whose wrapped email text names the
        // language pair; the test reads it from the application's record of started activities.
        fragment.getView().findViewById(R.id.requestCrosswordButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Crossword requested for English to Spanish"));

        // An empty folder gives empty lists.
        for (File f : dir.listFiles()) f.delete();
        // Calling onHiddenChanged(false) makes the fragment act as if the tab were shown again, so
        // the lists refresh from the now empty folder.
        fragment.onHiddenChanged(false);
        waitFor(sources, 0);
        assertEquals(0, puzzles.getAdapter().getCount());
    }
}
