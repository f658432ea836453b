/*
 * Stores words of the day in a SQLite table keyed by source language, target language and date.
 * findWord reads one row by that key and returns null unless both phrases are non-blank, which
 * makes WordManager fetch the word again. saveWord deletes any row with the key before inserting,
 * so repeated saves of one key leave a single row.
 */
package app.peldania;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

class WordDao {
    /**
     * Reassigned from the helper on each call: readable for a lookup, writable for a save.
     */
    private SQLiteDatabase db;
    private WotdDatabaseHelper helper = new WotdDatabaseHelper();

    public WordDao() {}

    public WordOfDay findWord(String langFrom, String langTo, String date) {
        db = helper.getReadableDatabase();
        // A null date is matched as the empty string.
        Cursor cursor = db.rawQuery("SELECT * FROM " + "words" + " WHERE " + "langFrom" + " = ? and " + "langTo" + " = ? and " + "wotdDate" + " = ?", new String[]{langFrom, langTo, date == null ? "" : date});
        WordOfDay word;
        // Only the first matching row is read. The indexes rely on the table's columns being in
        // the insert's order: 1 is wordType, 4 to 11 the words, phrases and romanizations, 12
        // fetchTime; date and the language codes come from the arguments.
        if (cursor.moveToFirst()) {
            word = new WordOfDay();
            word.date = date;
            word.wordType = cursor.getString(1);
            word.setLangFrom(langFrom);
            word.setLangTo(langTo);
            word.setLangFromWord(cursor.getString(4));
            word.setLangToWord(cursor.getString(5));
            word.setLangFromPhrase(cursor.getString(6));
            word.setLangToPhrase(cursor.getString(7));
            word.setLangFromWordRom(cursor.getString(8));
            word.setLangToWordRom(cursor.getString(9));
            word.setLangFromPhraseRom(cursor.getString(10));
            word.setLangToPhraseRom(cursor.getString(11));
            // A negative stored time makes setFetchTime use the current time instead.
            word.setFetchTime(cursor.getInt(12));
        } else {
            word = null;
        }
        if (Logger.enabled) {
            Logger.log("##### DbHelper: getLangFromWord: langFromWord = " + word);
        }
        // Closed before the phrase check so every path releases the cursor.
        cursor.close();
        // A row with a blank phrase on either side counts as missing, so getWord fetches a fresh
        // copy.
        if (word == null || Utilities.isBlank(word.getLangFromPhrase()) || Utilities.isBlank(word.getLangToPhrase())) {
            return null;
        }
        return word;
    }

    /**
     * Replaces the rows of the word's language pair and date with a new row. The bound values must
     * follow the same order as the column list.
     */
    public void saveWord(WordOfDay word) {
        db = helper.getWritableDatabase();
        // The delete binds a null date as the empty string, the same value findWord looks up.
        db.delete("words", "langFrom = ? and langTo = ? and wotdDate = ?",
                new String[]{word.getLangFrom(), word.getLangTo(), word.date == null ? "" : word.date});
        // fetchTime is the seconds value from getFetchTime, on the offset scale WordOfDay uses.
        db.execSQL("INSERT INTO " + "words" + "  (" + "wotdDate" + ", " + "wordType" +
                ", " + "langFrom" + ", " + "langTo" + ", " + "langFromWord" +
                ", " + "langToWord" + ", " + "langFromPhrase" + ", " + "langToPhrase" +
                ", " + "langFromWordRom" + ", " + "langToWordRom" + ", " +
                "langFromPhraseRom" + ", " + "langToPhraseRom" + ", " + "fetchTime" +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
                new Object[]{ word.date, word.wordType,
                        word.getLangFrom(), word.getLangTo(), word.getLangFromWord(),
                        word.getLangToWord(), word.getLangFromPhrase(), word.getLangToPhrase(),
                        word.getLangFromWordRom(), word.getLangToWordRom(), word.getLangFromPhraseRom(),
                        word.getLangToPhraseRom(), word.getFetchTime()});
    }
}
