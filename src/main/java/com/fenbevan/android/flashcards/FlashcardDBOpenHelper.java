/*
 * Opens one deck file at dbPath with schema version 1. It creates the cards and settings tables
 * only if they are missing. Each of the two DAOs is made lazily, once per helper, and keeps this
 * helper to reach the database.
 */
package com.fenbevan.android.flashcards;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbevan.android.flashcards.dao.CardDao;
import com.fenbevan.android.flashcards.dao.SettingDao;

/**
 * One deck: an SQLite file holding its cards (with their learning state) and its settings.
 * Obtained through {@link FlashcardDBOpenHelperManager}, which shares one helper per path.
 */
public class FlashcardDBOpenHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file to choose between
     * onCreate and onUpgrade.
     */
    static final int VERSION = 1;

    final String dbPath;
    private CardDao cardDao;
    private SettingDao settingDao;

    public FlashcardDBOpenHelper(Context context, String dbPath) {
        // The path is passed as the database name. SQLiteOpenHelper accepts an absolute path
        // there, so the file stays wherever the deck was saved.
        super(context, dbPath, null, VERSION);
        this.dbPath = dbPath;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Downloaded decks already hold these tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS cards (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ordinal INTEGER, question TEXT, answer TEXT, category TEXT, "
                + "acq_reps INTEGER NOT NULL DEFAULT 0, next_learn_date INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS settings (id INTEGER PRIMARY KEY, "
                + "question_language TEXT, answer_language TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * synchronized so that two threads asking at the same time get the same DAO instance;
     * getSettingDao works the same way.
     */
    public synchronized CardDao getCardDao() {
        if (cardDao == null) {
            cardDao = new CardDao(this);
        }
        return cardDao;
    }

    public synchronized SettingDao getSettingDao() {
        if (settingDao == null) {
            settingDao = new SettingDao(this);
        }
        return settingDao;
    }
}
