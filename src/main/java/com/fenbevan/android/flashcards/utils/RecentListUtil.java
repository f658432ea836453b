/*
 * Keeps up to ten deck paths, newest first, in the slots recentdb.0 to recentdb.9 of a private
 * preferences file. Each public method reads every slot into a list, changes it and writes all
 * slots back. The methods are synchronized on the class, so two updates cannot interleave and lose
 * an entry. init must run before any call.
 */
package com.fenbevan.android.flashcards.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The decks opened or downloaded last, newest first, kept in their own preferences file.
 */
public class RecentListUtil {
    private static final int MAX = 10;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("flashcards_recent", Context.MODE_PRIVATE);
    }

    private static List<String> read() {
        List<String> paths = new ArrayList<String>();
        for (int i = 0; i < MAX; i++) {
            String path = preferences.getString("recentdb." + i, null);
            // Empty slots are skipped, so any gap closes up on the next write.
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static void write(List<String> paths) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < MAX; i++) {
            if (i < paths.size()) {
                editor.putString("recentdb." + i, paths.get(i));
            } else {
                // Slots past the list's end are removed, so a shorter list leaves no stale paths
                // behind.
                editor.remove("recentdb." + i);
            }
        }
        editor.commit();
    }

    public static synchronized String[] getAllRecentDBPath() {
        return read().toArray(new String[0]);
    }

    /** Puts the path first, dropping an earlier copy and the oldest past the limit. */
    public static synchronized void addToRecentList(String dbPath) {
        List<String> paths = read();
        // Re-adding a path moves it to the front: with [a, b, c], adding b gives [b, a, c].
        paths.remove(dbPath);
        paths.add(0, dbPath);
        while (paths.size() > MAX) {
            paths.remove(paths.size() - 1);
        }
        write(paths);
    }

    public static synchronized void deleteFromRecentList(String dbPath) {
        List<String> paths = read();
        // Nothing is written when the path was not in the list.
        if (paths.remove(dbPath)) {
            write(paths);
        }
    }
}
