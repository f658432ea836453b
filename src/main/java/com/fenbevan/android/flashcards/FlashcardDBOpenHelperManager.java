/*
 * Keeps one helper and one user count per path in two static maps, both guarded by the class lock.
 * Every getHelper must be matched by one releaseHelper. The last release closes the helper and
 * forgets the path, so a later getHelper opens a fresh one.
 */
package com.fenbevan.android.flashcards;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares one open helper per deck path and closes it when its last user releases it.
 */
public class FlashcardDBOpenHelperManager {
    private static final Map<String, FlashcardDBOpenHelper> helpers = new HashMap<String, FlashcardDBOpenHelper>();
    private static final Map<String, Integer> refCounts = new HashMap<String, Integer>();

    public static synchronized FlashcardDBOpenHelper getHelper(Context context, String dbPath) {
        FlashcardDBOpenHelper helper = helpers.get(dbPath);
        if (helper == null) {
            helper = new FlashcardDBOpenHelper(context, dbPath);
            helpers.put(dbPath, helper);
            // Starts at 0, so the increment below gives 1 for the first user.
            refCounts.put(dbPath, 0);
        }
        refCounts.put(dbPath, refCounts.get(dbPath) + 1);
        return helper;
    }

    public static synchronized void releaseHelper(FlashcardDBOpenHelper helper) {
        Integer count = refCounts.get(helper.dbPath);
        // A helper whose path is no longer counted, for example one released twice, is ignored.
        if (count == null) {
            return;
        }
        // Example: two users give a count of 2. The first release stores 1, and the second finds 1
        // and closes the helper.
        if (count <= 1) {
            refCounts.remove(helper.dbPath);
            helpers.remove(helper.dbPath);
            helper.close();
        } else {
            refCounts.put(helper.dbPath, count - 1);
        }
    }
}
