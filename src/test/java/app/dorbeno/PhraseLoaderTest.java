/*
 * Loads phrase topics for language pairs into the process-wide list `PhraseLoader` keeps, then
 * checks their titles, order and content. Each load replaces the list, except for a pair with no
 * data, which leaves the previous list untouched. The list is restored to Spanish after each test
 * because the phrasebook tab reads the same list.
 */
package app.dorbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhraseLoaderTest {

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Raw titles, untrimmed, so the leading space on Introduction is checked too.
        for (Phrase p : PhraseLoader.getPhrases()) titles.add(p.getTitle());
        return titles;
    }

    @After
    public void restoreTheDefaultPair() throws Exception {
        // The list is shared by the whole process: leave it as the phrasebook tab shows it.
        PhraseLoader.loadPhrases(RuntimeEnvironment.getApplication(), "Spanish", "English");
    }

    @Test
    public void topicsOfAPairAreTitledAndSortedAndAMissingPairKeepsTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhraseLoader.loadPhrases(context, "Spanish", "English");
        // Introduction first, grammar topics grouped, others capitalised; a blank topic is left out.
        assertEquals(Arrays.asList(" Introduction", "Food", "Grammar - pronunciation", "Grammar - verbs",
                "Greetings", "Numbers"), titles());
        // Index 4 in the sorted list is Greetings, whose content holds the Spanish greeting.
        assertTrue(PhraseLoader.getPhrases().get(4).getContent().contains("Buenos días"));

        // A pair with no data keeps the previous six topics instead of clearing them.
        PhraseLoader.loadPhrases(context, "Klingon", "English");
        assertEquals(6, PhraseLoader.getPhrases().size());

        // A successful load replaces the whole list: French has four topics.
        PhraseLoader.loadPhrases(context, "French", "English");
        assertEquals(Arrays.asList(" Introduction", "Grammar - articles", "Greetings", "Travel"), titles());
    }
}
