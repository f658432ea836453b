/*
 * Works the history dialog over MainActivity's shared translator fragment. The test fills
 * HistoryManager's list directly and opens the dialog, then filters it, removes a row and loads an
 * entry into the translator. It also checks that loading marks a favourite, that a language swap
 * leaves the history record alone, and that a GO after a load translates through a LocalService.
 * Finally it runs the fragment's translationUpdateRunnable to add exactly one history entry, and
 * restores the "good morning" state that later tests on this fragment depend on. The private field
 * "entry" is read and set by reflection throughout.
 */
package com.fenbevan.android.translator.history;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.LooperWait;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.view.TranslatorFragment;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HistoryDialogTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();

    @Test
    public void historyListsNewestFirstFiltersRemovesAndLoadsAnEntry() throws Exception {
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();
        // Filling entries directly skips addEntry's filtering and scheduling; inserting at 0
        // leaves the order "thank you", "the dog", "good morning".
        HistoryManager.initHistory();
        HistoryManager history = HistoryManager.historyInstance;
        history.entries.clear();
        history.entries.add(HistoryManagerTest.translation("good morning", "buenos días", true));
        history.entries.add(0, HistoryManagerTest.translation("the dog", "el perro", true));
        history.entries.add(0, HistoryManagerTest.translation("thank you", "gracias", true));

        // Reloading opens the dialog under the tag "history".
        PagerRootFragment.reloadHistory();
        ShadowLooper.idleMainLooper();
        HistoryDialogFragment dialog =
                (HistoryDialogFragment) activity.getFragmentManager().findFragmentByTag("history");
        ListView list = dialog.getDialog().findViewById(R.id.ListView01);
        assertEquals(3, list.getAdapter().getCount());
        // The items are translated texts, so the newest row gives "gracias".
        assertEquals("gracias", list.getAdapter().getItem(0));

        EditText search = dialog.getDialog().findViewById(R.id.search_box);
        // "morning" matches only "good morning", whose item is "buenos días".
        search.setText("morning");
        ShadowLooper.idleMainLooper();
        list = dialog.getDialog().findViewById(R.id.ListView01);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("buenos días", list.getAdapter().getItem(0));

        // Clearing the filter brings back the two other rows; removing row 1 ("the dog") leaves
        // "good morning" at index 1.
        search.setText("");
        ShadowLooper.idleMainLooper();
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnRemove).performClick();
        assertEquals(2, history.size());
        assertEquals("good morning", history.getEntry(1).getFromText());

        // Tapping row 1 loads "good morning" into the translator.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        TranslatorFragment translator = PagerRootFragment.getTranslatorFragment();
        EditText source = translator.getView().findViewById(R.id.text);
        assertEquals("good morning", source.getText().toString());
        // The loaded translation's heart makes it a favourite.
        HistoryManager.favoritesInstance.entries.clear();
        translator.getView().findViewById(R.id.btnAddToFavorites).performClick();
        LooperWait.waitFor(() -> HistoryManager.favoritesInstance.size() == 1);
        assertEquals("good morning", HistoryManager.favoritesInstance.getEntry(0).getFromText());
        // The private field lets the test read what the fragment is translating and replace it.
        java.lang.reflect.Field entry = TranslatorFragment.class.getDeclaredField("entry");
        entry.setAccessible(true);
        // A swap works on the loaded entry, not on the history record.
        translator.switchLanguages();
        // After the swap, the history record still has "en" as its source.
        assertEquals("en", history.getEntry(1).getLangFrom());

        // Only the load itself goes untranslated: the next GO translates.
        translator.getView().findViewById(R.id.btnClearText).performClick();
        // The service is started here so the translation after GO has somewhere to go.
        LocalService service = LocalService.start();
        try {
            AppPreferences.putString("serviceHost", service.url());
            list.performItemClick(null, 1, 1);
            Thread.sleep(3200);   // the auto-translation has passed over the loaded text
            source.setText("thank you");
            translator.getView().findViewById(R.id.btnTranslate).performClick();
            assertEquals("thank you", ((Entry) entry.get(translator)).getFromText());   // GO itself sent it
            TextView translation = translator.getView().findViewById(R.id.translation);
            LooperWait.waitFor(() -> "gracias".equals(translation.getText().toString()));
        } finally {
            service.stop();
        }

        // A shown translation enters the history once (it was added twice, listed twice).
        dialog.dismiss();
        // Setting the entry and running the runnable directly adds one translation; the 300 ms
        // sleep lets the scheduled add finish.
        int before = history.size();
        entry.set(PagerRootFragment.getTranslatorFragment(), HistoryManagerTest.translation("see you", "hasta luego", true));
        PagerRootFragment.getTranslatorFragment().translationUpdateRunnable.run();
        Thread.sleep(300);
        assertEquals(before + 1, history.size());
        // The tab shows "good morning" again, as later tests on this shared fragment expect.
        entry.set(PagerRootFragment.getTranslatorFragment(), HistoryManagerTest.translation("good morning", "buenos días", true));
        // The runnable is run again so the fragment shows the restored entry.
        PagerRootFragment.getTranslatorFragment().translationUpdateRunnable.run();
        Thread.sleep(300);
    }
}
