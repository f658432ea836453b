/*
 * Shows a dialog for one recent deck, titled from the deck's file name, whose two items either
 * open CardListActivity for that deck or drop it from the recent list. The caller must put the
 * deck path under EXTRA_DBPATH in the fragment arguments. The path is read once when the dialog is
 * built and captured by the click listener, so both actions act on the same path.
 */
package com.fenbevan.android.flashcards.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.fenbevan.android.flashcards.downloader.FlashcardDownloader;
import com.fenbevan.android.flashcards.utils.RecentListUtil;

import java.io.File;

/**
 * The actions offered for a deck of the recent list: list its cards, or take it off the list.
 */
public class OpenActionsFragment extends DialogFragment {
    /**
     * The same key names the intent extra sent to CardListActivity, so both screens read the path
     * by one name.
     */
    public static final String EXTRA_DBPATH = "dbpath";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String dbPath = getArguments().getString(EXTRA_DBPATH);
        return new AlertDialog.Builder(getActivity())
                .setTitle(FlashcardDownloader.getTitle(new File(dbPath).getName()))
                .setItems(new CharSequence[] { "List cards", "Remove from list" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in the array above: 0 opens the card
                        // list and any other index removes the deck, so the item order must match
                        // these branches.
                        if (which == 0) {
                            Intent intent = new Intent(getActivity(), CardListActivity.class);
                            intent.putExtra(EXTRA_DBPATH, dbPath);
                            startActivity(intent);
                        } else {
                            RecentListUtil.deleteFromRecentList(dbPath);
                            // refresh() runs only when a FlashcardHost instance is set; the
                            // removal is stored either way.
                            if (FlashcardHost.instance != null) {
                                FlashcardHost.instance.refresh();
                            }
                        }
                    }
                })
                .create();
    }
}
