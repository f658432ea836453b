/*
 * Opens the local SQLite store named wotd at schema version 4 through the application context. It
 * keeps a single words table, one row per fetched entry: date, word type, language pair, word and
 * phrase in both languages with their romanizations, and a fetch time. SQLiteOpenHelper calls
 * onCreate for a new database and onUpgrade when the stored version is lower.
 */
package app.peldania;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;

class WotdDatabaseHelper extends SQLiteOpenHelper {
  private static final String databaseName = "wotd";
  private static final int databaseVersion = 4;

  WotdDatabaseHelper() {
    super(AppContext.getAppContext(), databaseName, null, databaseVersion);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    String createSql = "CREATE TABLE words (wotdDate date, wordType text, " +
        "langFrom text, langTo text, " +
        "langFromWord text, langToWord text, " +
        "langFromPhrase text, langToPhrase text, " +
        "langFromWordRom text, langToWordRom text, " +
        "langFromPhraseRom text, langToPhraseRom text, " +
        "fetchTime integer);";


    db.execSQL(createSql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (Logger.enabled) Logger.log("##### WotdDatabaseHelper: onUpgrade: " +
        "oldVersion = " + oldVersion + ", newVersion = " + newVersion);

    // A database older than version 4 gets the words table created by the same statement as
    // onCreate; one already at 4 is left alone.
    if (oldVersion < 4) {
      String createSql = "CREATE TABLE words (wotdDate date, wordType text, " +
          "langFrom text, langTo text, " +
          "langFromWord text, langToWord text, " +
          "langFromPhrase text, langToPhrase text, " +
          "langFromWordRom text, langToWordRom text, " +
          "langFromPhraseRom text, langToPhraseRom text, " +
          "fetchTime integer);";

      db.execSQL(createSql);
    }
  }
}
