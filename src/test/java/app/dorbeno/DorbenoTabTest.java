/*
 * Opens the main activity on the phrasebook tab and checks the topic list end to end. Titles come
 * from the rows the list currently shows, a tap on a topic opens its content in an HTML dialog,
 * and choosing another language both saves it to preferences and reloads the list. A language with
 * no data file leaves the list and tab as they were.
 */
package app.dorbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.MainActivity;
import com.fenbevan.android.translator.MainActivityRule;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppPreferences;
import com.github.jjobes.htmldialog.HtmlDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DorbenoTabTest {
    @Rule
    public final MainActivityRule app = new MainActivityRule();


    /**
     * Reads titles from the row views the list currently holds, trimmed because the loaded
     * Introduction title carries a leading space.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : list.getItemViews())
            titles.add(((TextView) row.findViewById(R.id.tvPhraseTitle)).getText().toString().trim());
        return titles;
    }

    @Test
    public void phrasebookListsTopicsOpensOneAndSwitchesLanguage() {
        // The stored language is what the tab opens with; Spanish gives the six topics below.
        AppPreferences.putString("dorbenoLang", "Spanish");
        MainActivity activity = app.open();
        ShadowLooper.idleMainLooper();
        // Page 4 is the phrasebook tab; selecting it builds the fragment read below.
        PagerRootFragment.selectPage(4);
        ShadowLooper.idleMainLooper();

        DorbenoFragment fragment = PagerRootFragment.getDorbenoFragment();
        RecyclerView list = fragment.getView().findViewById(R.id.mainListView);
        assertEquals(Arrays.asList("Introduction", "Food", "Grammar - pronunciation", "Grammar - verbs",
                "Greetings", "Numbers"), titles(list));

        // Row 4 is Greetings; a tap opens its content in a dialog found by the tag "HtmlDialog".
        list.getItemViews().get(4).performClick();
        ShadowLooper.idleMainLooper();
        HtmlDialog dialog = (HtmlDialog) activity.getFragmentManager().findFragmentByTag("HtmlDialog");
        assertTrue(dialog.getDialog().isShowing());
        WebView web = dialog.getDialog().findViewById(com.github.jjobes.htmldialog.R.id.webView);
        // The topic's text reached the WebView as data loaded with a base URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Buenos días"));
        dialog.dismiss();

        // Slot 0 is the language choice; it is saved under "dorbenoLang" and the list is reloaded
        // at once from the French data.
        fragment.setLanguage(0, "French");
        assertEquals("French", AppPreferences.getString("dorbenoLang", null));
        assertEquals(Arrays.asList("Introduction", "Grammar - articles", "Greetings", "Travel"), titles(list));

        // No Welsh file in the zip: the list stays as it was and the tab keeps working.
        fragment.setLanguage(0, "Welsh");
        // Still the four French rows after the failed load.
        assertEquals(4, list.getItemViews().size());
    }
}
