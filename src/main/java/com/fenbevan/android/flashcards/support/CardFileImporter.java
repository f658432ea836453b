/*
 * Validates a deck file with DatabaseUtil.checkDatabase and adds the path to the recent list only
 * if the check passes. A failed check throws an IOException naming the path and adds nothing.
 */
package com.fenbevan.android.flashcards.support;

import com.fenbevan.android.flashcards.utils.DatabaseUtil;
import com.fenbevan.android.flashcards.utils.RecentListUtil;

import java.io.IOException;

/**
 * Takes a downloaded deck into the app: a valid deck file joins the recent list.
 */
public class CardFileImporter {
    public static void importFile(String dbPath) throws IOException {
        if (!DatabaseUtil.checkDatabase(dbPath)) {
            throw new IOException("Not a flashcard deck: " + dbPath);
        }
        RecentListUtil.addToRecentList(dbPath);
    }
}
