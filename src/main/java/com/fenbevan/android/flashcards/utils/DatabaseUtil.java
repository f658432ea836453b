/*
 * Tells whether a path names an SQLite file that has a cards table, by opening it read-only and
 * counting matching rows in sqlite_master. init only stores the application context.
 */
package com.fenbevan.android.flashcards.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Checks deck files.
 */
public class DatabaseUtil {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /** True when the file exists and is an SQLite database with a cards table. */
    public static boolean checkDatabase(String dbPath) {
        // Missing paths and directories return false before any open is tried.
        if (!new File(dbPath).isFile()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?",
                    new String[] { "table", "cards" }) > 0;
        } catch (Exception e) {
            // Any failure to open or query, such as a file that is not a database, counts as
            // false.
            return false;
        } finally {
            // db stays null when the open throws, so close runs only on a database that was
            // opened.
            if (db != null) {
                db.close();
            }
        }
    }
}
