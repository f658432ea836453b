/*
 * Tests the offline dictionaries against a LocalService. It downloads the English–Spanish
 * dictionary from the manager list, and completes the request through ShadowDownloadManager and
 * DownloadCompleter. It then looks words up in both indices: exact words, the nearest entry after
 * a missing word, folded accents, and several words at once. The catalogue and index search are
 * also tested directly on the data file, and a failed download has to show a toast. The manager
 * fragment sits in a frame that carries the root_frame_dictionary id, so the lookup fragment that
 * replaces it can be found by that id; reading selections needs a layout pass.
 */
package com.fenbevan.android.translator.offline;

import static com.fenbevan.android.translator.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.offline.dictionary.Index;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;

import localservice.DownloadCompleter;
import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineDictionaryTest {
    private LocalService service;
    private Activity activity;
    private OfflineDictionaryFragment manager;

    @Before
    public void setUp() throws Exception {
        service = LocalService.start();
        AppPreferences.putString("serviceHost", service.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granting the storage permission lets the download go ahead without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the bare test activity as the current one, since no MainActivity is running
        // here.
        AppContext.setCurrentActivity(activity);
        FrameLayout frame = new FrameLayout(activity);
        // The frame takes the id the fragments use as their container, so lookup() can find
        // whichever fragment is shown.
        frame.setId(R.id.root_frame_dictionary);
        activity.setContentView(frame);
        manager = new OfflineDictionaryFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.root_frame_dictionary, manager).commitNow();
        // The fragment is not shown by a pager, so the visibility callback is called by hand.
        manager.onHiddenChanged(false);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** The device's download service completes the request, which went to the local service. */
    private void completeDownload() {
        ShadowDownloadManager shadow = Shadow.extract(activity.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = null;
        // Scans ids from 0 to the request count plus one and keeps the last id that has a request,
        // which is the newest one.
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            if (shadow.getRequest(id) != null) request = shadow.getRequest(id);
        }
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        // The request must point at the service's /dictionaries/ path.
        assertTrue(shadowRequest.getUri().toString().startsWith(service.url() + "/dictionaries/"));
        DownloadCompleter.completePending();
    }

    private ListView managerList() {
        return manager.getView().findViewById(R.id.offline_dictionary_list);
    }

    private DictionaryLookupFragment lookup() {
        // Returns the fragment now in the frame; before the lookup opens this is the manager, and
        // the cast fails.
        return (DictionaryLookupFragment) activity.getFragmentManager().findFragmentById(R.id.root_frame_dictionary);
    }

    /** The headword of the row the list jumped to. */
    private String shownHeadword() {
        View decor = activity.getWindow().getDecorView();
        // A ListView applies its selection only after layout, so the decor is measured and laid
        // out at 480×800 first.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ListView list = lookup().getListView();
        return ((DictionaryData.Row) list.getAdapter().getItem(list.getSelectedItemPosition())).findSense(true).getText();
    }

    private String translationsBelowSelection() {
        ListView list = lookup().getListView();
        // The row after the selected headword holds its translations, joined as "lang1=lang2" with
        // spaces, for example "house=casa house=vivienda".
        int row = list.getSelectedItemPosition() + 1;
        StringBuilder text = new StringBuilder();
        for (DictionaryData.TranslationPair pair : ((DictionaryData.TranslationEntry) list.getAdapter().getItem(row)).getTranslations().pairs) {
            text.append(pair.lang1).append('=').append(pair.lang2).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void downloadedDictionaryLooksUpWordsBothWays() throws Exception {
        // Headers plus the downloadable English-Spanish dictionary.
        waitFor(() -> managerList().getAdapter().getCount() == 3);
        // Position 2 is the downloadable dictionary's row, after the header rows.
        ViewGroup row = (ViewGroup) managerList().getAdapter().getView(2, null, managerList());
        assertEquals("English–Spanish", ((TextView) row.findViewById(R.id.offline_row_name)).getText().toString());
        ((ViewGroup) row.findViewById(R.id.offline_row_buttons)).getChildAt(0).performClick();

        // The click on the row's first button requested the download, and this completes it.
        completeDownload();
        // Once installed, the dictionary moves to primaryEntries, which leaves no downloadable
        // entries.
        waitFor(() -> ((EntryListAdapter) managerList().getAdapter()).primaryEntries.size() == 1);
        assertEquals(0, ((EntryListAdapter) managerList().getAdapter()).secondaryEntries.size());

        // Row 1 is now the installed dictionary; its first button, "EN", opens the English index.
        row = (ViewGroup) managerList().getAdapter().getView(1, null, managerList());
        View english = ((ViewGroup) row.findViewById(R.id.offline_row_buttons)).getChildAt(0);
        assertEquals("EN", ((TextView) english).getText().toString());
        english.performClick();
        english.performClick();   // a double tap opens the lookup once: one Back returns
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        // Queries are sent only after the lookup has finished loading.
        waitFor(() -> lookup().initialized);

        lookup().searchView.setQuery("house", false);
        waitFor(() -> "house".equals(shownHeadword()));
        assertEquals("house=casa house=vivienda", translationsBelowSelection());

        lookup().searchView.setQuery("hous", false);   // not there: the nearest entry after it
        waitFor(() -> "house".equals(shownHeadword()));
        // "houses" sorts after "house", so the nearest entry after it is "hungry".
        lookup().searchView.setQuery("houses", false);
        waitFor(() -> "hungry".equals(shownHeadword()));

        lookup().searchView.setQuery("casa", false);
        // The button switches to the other index and its label becomes "ES".
        activity.findViewById(R.id.offline_index_button).performClick();   // to the Spanish index
        waitFor(() -> "casa".equals(shownHeadword()));
        assertEquals("ES", ((TextView) activity.findViewById(R.id.offline_index_button)).getText().toString());
        assertEquals("house=casa", translationsBelowSelection());
        lookup().searchView.setQuery("arbol", false);   // accents are folded
        waitFor(() -> "árbol".equals(shownHeadword()));

        lookup().searchView.setQuery("trabajo work", false);   // several words: the rows holding all
        waitFor(() -> lookup().getListView().getAdapter().getCount() == 1);
        ListView results = lookup().getListView();
        results.getAdapter().getView(0, null, results).performClick();   // opens the index at that row
        waitFor(() -> "trabajo".equals(shownHeadword()));
    }

    @Test
    public void catalogueLineAndIndices() throws Exception {
        // The first downloadable catalogue entry gives the data file's name, a two-line
        // description (name, then text), and its indices; the second index is labelled "ES".
        WordEntry entry = OfflineDictionaryFragment.dictionaryManager.getSecondaryEntries(null).get(0);
        assertEquals("EN-ES.tsv", entry.word);
        assertEquals("English–Spanish\nCommon English words with their Spanish translations, both ways.", entry.description);
        assertEquals("ES", entry.entries.get(1).label);
        // Loads the data file straight from the "stubs.data" directory: index 0 searches English,
        // index 1 Spanish.
        List<Index> indices = DictionaryData.load(new File(System.getProperty("stubs.data"), "dictionaries/EN-ES/EN-ES.tsv"));
        // The search ignores case: "House" finds "house".
        assertEquals("house", indices.get(0).find("House").token);
        assertEquals("year", indices.get(0).find("zzz").token);   // past the end: the last entry
        // The search folds accents: "manana" finds "mañana".
        assertEquals("mañana", indices.get(1).find("manana").token);
        // The row after "mañana"'s start row holds its translations, two pairs here.
        assertEquals(2, ((DictionaryData.TranslationEntry) indices.get(1).dictionary.rows.get(indices.get(1).find("mañana").startRow + 1)).getTranslations().pairs.size());
    }

    @Test
    public void failedDownloadShowsTheMessage() throws Exception {
        // The catalogue doesn't list this dictionary, so completing its request has to end in a
        // failure message.
        manager.download("https://offline-dict.example/dictionaries/XX-YY.zip");
        completeDownload();
        // The toast comes from background work, so the test waits for it before reading its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String message = ShadowToast.getTextOfLatestToast();
        assertNotNull(message);
        assertTrue(message, message.startsWith("Download failed: "));
    }
}
