/*
 * Tests HistoryManager's recording rules: newest first, failed, too-short and unchanged
 * translations skipped, and an extension of the newest source replacing it. It also tests removal,
 * and that a new instance reads the saved list back. Favourites are kept apart from history. Adds
 * run on a scheduler, so the tests poll or sleep before they check sizes and saved files. Each
 * test nulls the static instance and calls init again to act as a new process.
 */
package com.fenbevan.android.translator.history;

import static org.junit.Assert.assertEquals;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.Utilities;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    /** A translation as the engine leaves it; HistoryDialogTest uses it too. */
    static Entry translation(String from, String to, boolean success) {
        // The language pair en→es and the engine name are fixed; only the texts and success vary.
        Entry e = new Entry();
        e.setLangFrom("en");
        e.setLangTo("es");
        e.setFromText(from);
        e.setTranslatedText(to);
        e.engine = "google";
        e.success = success;
        return e;
    }

    /** AddEntryTask runs on the scheduler; waits until the list has the size. */
    private static void awaitSize(HistoryManager manager, int size) throws InterruptedException {
        // Polls for up to 100 × 20 ms = 2 s, then asserts, so a size that never comes fails with
        // both numbers.
        for (int i = 0; i < 100 && manager.size() != size; i++) {
            Thread.sleep(20);
        }
        assertEquals(size, manager.size());
    }

    @Test
    public void recordsNewestFirstSkipsFailuresRemovesAndSurvivesARestart() throws Exception {
        // Nulling first makes initHistory build a new instance instead of reusing the one left by
        // another test.
        HistoryManager.historyInstance = null;
        HistoryManager.initHistory();
        HistoryManager history = HistoryManager.historyInstance;
        // Only the in-memory list is cleared.
        history.entries.clear();

        history.addEntry(translation("good morning", "buenos días", true));
        awaitSize(history, 1);
        history.addEntry(translation("the dog", "el perro", true));
        awaitSize(history, 2);
        // a failed translation, one too short and one equal to its source are not recorded
        history.addEntry(translation("the cat", "", false));
        history.addEntry(translation("a", "un", true));
        history.addEntry(translation("hotel", "hotel", true));
        // an extension of the newest source replaces it
        history.addEntry(translation("the dogs", "los perros", true));
        // The skipped entries and the replacement leave the size at 2, so there is no size change
        // to poll for; a fixed sleep is used instead.
        Thread.sleep(200);

        assertEquals(2, history.size());
        assertEquals("the dogs", history.getEntry(0).getFromText());
        assertEquals("good morning", history.getEntry(1).getFromText());

        // Removes "good morning" at index 1; the sleep gives the save time to finish before the
        // reload.
        history.removeEntry(1);
        Thread.sleep(200);

        // a new process reads the saved list back
        HistoryManager.historyInstance = null;
        HistoryManager.initHistory();
        HistoryManager reloaded = HistoryManager.historyInstance;
        assertEquals(1, reloaded.size());
        // The reloaded entry is the replacement, so the replacement was saved too.
        assertEquals("los perros", reloaded.getEntry(0).getTranslatedText());
        assertEquals("es", reloaded.getEntry(0).getLangTo());
    }

    @Test
    public void favouritesAreKeptApartFromHistory() throws Exception {
        HistoryManager.favoritesInstance = null;
        HistoryManager.initFavorites();
        HistoryManager favorites = HistoryManager.favoritesInstance;
        favorites.entries.clear();

        favorites.addEntry(translation("thank you", "gracias", true));
        awaitSize(favorites, 1);
        File saved = new File(Utilities.getRootDir(null), "translator_favorites.data");
        // Waits up to 100 × 50 ms = 5 s for the favourites file, then a little longer in case the
        // write is still going on.
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);

        HistoryManager.favoritesInstance = null;
        HistoryManager.initFavorites();
        assertEquals("gracias", HistoryManager.favoritesInstance.getEntry(0).getTranslatedText());
        HistoryManager.historyInstance = null;
        HistoryManager.initHistory();
        // copyEntries is streamed so the count covers every history entry; zero means the
        // favourite never went into history.
        assertEquals(0, HistoryManager.historyInstance.copyEntries().stream()
                .filter(e -> "gracias".equals(e.getTranslatedText())).count());
    }
}
