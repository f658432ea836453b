/*
 * Reads one settings row by id from the deck's readable database and copies its three columns into
 * a new Setting.
 */
package com.fenbevan.android.flashcards.dao;

import android.database.Cursor;

import com.fenbevan.android.flashcards.FlashcardDBOpenHelper;
import com.fenbevan.android.flashcards.domain.Setting;

/**
 * The settings rows of one deck.
 */
public class SettingDao {
    private final FlashcardDBOpenHelper helper;

    public SettingDao(FlashcardDBOpenHelper helper) {
        this.helper = helper;
    }

    /** The row with that id, or null. */
    public Setting queryForId(int id) {
        Cursor c = helper.getReadableDatabase().query("settings",
                new String[] { "id", "question_language", "answer_language" }, "id = ?",
                new String[] { String.valueOf(id) }, null, null, null);
        try {
            // When no row matches, the result is null. The finally block closes the cursor on both
            // paths.
            if (!c.moveToFirst()) {
                return null;
            }
            Setting setting = new Setting();
            setting.id = c.getInt(0);
            setting.questionLanguage = c.getString(1);
            setting.answerLanguage = c.getString(2);
            return setting;
        } finally {
            c.close();
        }
    }
}
