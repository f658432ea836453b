/*
 * Sets up a list screen whose click handling is fixed here, while subclasses supply the rows, the
 * navigation and the download dialog. onCreate sets the layout, lets the subclass build its view,
 * then attaches one click listener that routes each row by its type. Back never reaches the
 * default handling, so leaving the screen is entirely up to the subclass.
 */
package com.fenbevan.android.flashcards.downloader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenbevan.android.flashcards.R;
import com.fenbevan.android.flashcards.ViewIds;

import java.util.ArrayList;

/**
 * A list screen that browses a catalogue: a category row opens the category, a deck row offers
 * its download, Back goes up a level.
 */
public abstract class BrowserActivity extends Activity {

    /**
     * Adds bulk insertion and a copy of the current rows on top of ArrayAdapter. Rows are drawn
     * with CatalogItem.toString, as a plain ArrayAdapter does.
     */
    public static class ItemAdapter extends ArrayAdapter<CatalogItem> {
        public ItemAdapter(Context context, int resource) {
            super(context, resource);
        }

        public void addItems(ArrayList<CatalogItem> items) {
            addAll(items);
        }

        /** A copy of the rows shown now. */
        public ArrayList<CatalogItem> getItems() {
            ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
            for (int i = 0; i < getCount(); i++) {
                items.add(getItem(i));
            }
            return items;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashcards_browser);
        // initView runs after setContentView, so it can find the views of the browser layout, and
        // before the listener is attached.
        initView();
        ((ListView) findViewById(ViewIds.itemList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the subclass's getItem rather than the list's adapter, so
                // both must agree on the row order.
                CatalogItem item = getItem(position);
                // Every row that is not a Category, which here means a Database row, opens the
                // download dialog.
                if (item.getType() == CatalogItem.ItemType.Category) {
                    openCategory(item);
                } else {
                    showDownloadDialog(item);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity finishes only if goBack finishes
        // it.
        goBack();
    }

    protected abstract void initView();

    protected abstract void openCategory(CatalogItem category);

    protected abstract void showDownloadDialog(CatalogItem item);

    protected abstract CatalogItem getItem(int position);

    protected abstract void goBack();
}
