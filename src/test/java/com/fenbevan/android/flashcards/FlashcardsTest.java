/*
 * Runs the flashcard feature under Robolectric against a LocalService, whose URL every test
 * reaches through the "serviceHost" preference. The first test follows a user from start to
 * finish: the host fragment's recent list, then the downloader's catalogue, a category, and a deck
 * confirmed in a dialog. It then goes back to the recent list, which now shows the deck's counts,
 * and on to the card list started from the deck's actions. The other two tests call
 * FlashcardDownloader.downloadDatabase directly: a zipped deck is extracted to a .db file and the
 * zip removed, and a missing file ends in an exception.
 */
package com.fenbevan.android.flashcards;

import static com.fenbevan.android.translator.LooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevan.android.flashcards.dao.CardDao;
import com.fenbevan.android.flashcards.downloader.FlashcardDownloader;
import com.fenbevan.android.flashcards.ui.CardListActivity;
import com.fenbevan.android.flashcards.ui.FlashcardHost;
import com.fenbevan.utils.AppPreferences;

import localservice.LocalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FlashcardsTest {
    private LocalService service;

    /**
     * The service must be running, and its URL stored, before any activity reads "serviceHost".
     * The base directory is created so downloads have somewhere to go; mkdirs does nothing when it
     * already exists.
     */
    @Before
    public void startService() throws Exception {
        service = LocalService.start();
        AppPreferences.putString("serviceHost", service.url());
        new File(AppPaths.basePath).mkdirs();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Builds a new row view from the adapter with no view to recycle, so this reads the adapter's
     * data rather than anything laid out on screen; the cast fails if id is not a TextView.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void deckDownloadedFromTheCatalogueIsListedWithItsCounts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlashcardHost host = new FlashcardHost();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // The fragment is added straight to the content view rather than shown by a pager, so the
        // visibility callback is called by hand before its list is waited on.
        host.onHiddenChanged(false);
        final ListView recent = host.getView().findViewById(R.id.recent_open_list);
        waitFor(() -> recent.getAdapter().getCount() == 1);   // only the download row

        FlashcardDownloader downloader = Robolectric.buildActivity(FlashcardDownloader.class).setup().get();
        final ListView catalogue = downloader.findViewById(ViewIds.itemList);
        // The catalogue's two top-level entries, in this order.
        waitFor(() -> catalogue.getAdapter().getCount() == 2);
        assertEquals("Numbers", catalogue.getAdapter().getItem(0).toString());
        assertEquals("Spanish", catalogue.getAdapter().getItem(1).toString());

        // Taps "Spanish" at position 1; the list then shows that category's decks, so the wait
        // watches item 0 change while the count stays at 2.
        catalogue.performItemClick(null, 1, 1);
        waitFor(() -> "Spanish: basic words".equals(catalogue.getAdapter().getItem(0).toString()));
        assertEquals(2, catalogue.getAdapter().getCount());

        // Tapping a deck asks for confirmation in an AlertDialog; its positive button starts the
        // download.
        catalogue.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The info-text condition makes sure the new row shows its counts before the exact
        // comparison below.
        waitFor(() -> recent.getAdapter().getCount() == 2
                && rowText(recent, 0, R.id.recent_item_info).startsWith("Total: "));
        assertEquals("Total: 15 New: 10 Scheduled: 3", rowText(recent, 0, R.id.recent_item_info));
        // The new deck takes position 0 and pushes the download row to position 1.
        assertTrue(rowText(recent, 1, R.id.recent_item_filename).contains("Download flashcards"));

        // A tap on the deck opens its actions; "List cards" lists them.
        recent.performItemClick(null, 0, 0);
        // Runs the transaction the tap queued so the dialog fragment tagged "OpenActions" can be
        // found.
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog actions = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("OpenActions")).getDialog();
        actions.getListView().performItemClick(null, 0, 0);
        // Robolectric records started intents instead of launching them, so the card list is built
        // here from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), started.getComponent().getClassName());
        CardListActivity cardList = Robolectric.buildActivity(CardListActivity.class, started).setup().get();
        // The title's 15 matches the "Total: 15" shown in the recent list.
        waitFor(() -> "15 cards".equals(cardList.getTitle().toString()));
        activity.getFragmentManager().beginTransaction().remove(host).commitNow();
    }

    @Test
    public void zippedDeckIsExtractedAndKept() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File zip = new File(AppPaths.basePath, "Spanish_phrases.zip");
        // The zip is turned into a .db beside it with the same base name: Spanish_phrases.zip
        // becomes Spanish_phrases.db in AppPaths.basePath.
        File db = FlashcardDownloader.downloadDatabase(zip, null, activity);
        assertEquals(new File(AppPaths.basePath, "Spanish_phrases.db").getAbsolutePath(), db.getAbsolutePath());
        assertFalse(zip.exists());
        // The helper is released in finally, so a failed assertion doesn't leave it held.
        FlashcardDBOpenHelper helper = FlashcardDBOpenHelperManager.getHelper(activity, db.getAbsolutePath());
        try {
            CardDao cards = helper.getCardDao();
            // The null argument counts the whole deck (8 = 7 new + 1 scheduled), while "travel"
            // narrows the count to 6.
            assertEquals(8, cards.getTotalCount(null));
            assertEquals(7, cards.getNewCardCount(null));
            assertEquals(1, cards.getScheduledCardCount(null));
            assertEquals(6, cards.getTotalCount("travel"));
            assertEquals("Good morning", cards.getAllCards(null).get(0).question);
            assertEquals("es", helper.getSettingDao().queryForId(1).answerLanguage);
        } finally {
            FlashcardDBOpenHelperManager.releaseHelper(helper);
        }
    }

    /**
     * Any exception passes, so this proves only that the call fails, not how it fails.
     */
    @Test(expected = Exception.class)
    public void missingDeckIsAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlashcardDownloader.downloadDatabase(new File(AppPaths.basePath, "No_such_deck.db"), null, activity);
    }
}
