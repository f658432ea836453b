/*
 * Shows one deck's cards in a plain list built in code. The deck path arrives as an intent extra.
 * A CardListLoader, started through LoadingDialogHelper, builds rows with details. When it
 * finishes, the rows replace the adapter's content and the helper is told. The dismiss action then
 * sets the title to the row count, and onDestroy releases the helper.
 */
package com.fenbevan.android.flashcards.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenbevan.android.flashcards.BaseActivity;
import com.fenbevan.android.flashcards.domain.Card;
import com.fenbevan.android.flashcards.ui.loaders.CardListLoader;
import com.fenbevan.android.flashcards.ui.loaders.LoadingDialogHelper;

import java.util.List;

/**
 * Lists the cards of one deck (question and answer), loaded in the background.
 */
public class CardListActivity extends BaseActivity {

    /** One row: the card's question, and with details its answer too. */
    public static class CardItem {
        final Card card;
        final boolean withDetails;

        public CardItem(Card card, boolean withDetails) {
            this.card = card;
            this.withDetails = withDetails;
        }

        @Override
        public String toString() {
            // With details, a row shows the question, two spaces, a dash, two spaces and the
            // answer. For example, "casa" and "house" give "casa  —  house".
            return withDetails ? card.question + "  \u2014  " + card.answer : card.question;
        }
    }

    private ArrayAdapter<CardItem> adapter;
    private LoadingDialogHelper loadingDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent lacks the extra; the value is handed to the loader unchanged.
        final String dbPath = getIntent().getStringExtra(OpenActionsFragment.EXTRA_DBPATH);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<CardItem>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);

        loadingDialogHelper = new LoadingDialogHelper(this);
        loadingDialogHelper.addLoader(1, new LoaderManager.LoaderCallbacks<List<CardItem>>() {
            @Override
            public Loader<List<CardItem>> onCreateLoader(int id, Bundle args) {
                CardListLoader loader = new CardListLoader(CardListActivity.this, dbPath, true);
                // forceLoad starts the background load as soon as the loader is created.
                loader.forceLoad();
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<List<CardItem>> loader, List<CardItem> items) {
                // Cleared first, so a repeated delivery replaces the rows instead of adding them
                // twice.
                adapter.clear();
                adapter.addAll(items);
                loadingDialogHelper.onLoaderFinished();
            }

            @Override
            public void onLoaderReset(Loader<List<CardItem>> loader) {
            }
        }, false);
        loadingDialogHelper.setDismissAction(new Runnable() {
            @Override
            public void run() {
                // Example: 42 loaded rows give the title "42 cards".
                setTitle(adapter.getCount() + " cards");
            }
        });
        loadingDialogHelper.show();
    }

    @Override
    protected void onDestroy() {
        loadingDialogHelper.release();
        super.onDestroy();
    }
}
