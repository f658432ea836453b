/*
 * Keeps the translation history in memory as seven parallel static lists, one per field, where the
 * same index across all lists forms one entry and index 0 is the newest. loadHistory must run
 * first: it creates the lists and fills them from SharedPreferences, and every method except
 * getSize and clear assumes the lists exist. Each add, remove and clear is written straight back
 * through saveHistory, which stores a size count plus one key per field and index. The number of
 * entries is capped at MAX_SIZE by dropping the oldest.
 */
package com.fenbevan.android.translator;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fenbevan.utils.Logger;

import java.util.ArrayList;

public class HistoryManager {

    /**
     * Upper bound on the number of entries; addNewEntry trims the history back to it.
     */
    private static final int MAX_SIZE = 50;

    /**
     * Used as the preferences name in both saveHistory and loadHistory, so both use the same
     * store.
     */
    private static final String PREF_FILE_NAME = null;

    /**
     * Key prefixes; the entry index is appended, as in HISTORY_VALUES_TEXT3 for the fourth entry's
     * source text.
     */
    private final static String HISTORY_VALUES_TEXT = "HISTORY_VALUES_TEXT";
    private final static String HISTORY_VALUES_TRANSLATED = "HISTORY_VALUES_TRANSLATED";
    private final static String HISTORY_VALUES_ROMANIZED = "HISTORY_VALUES_ROMANIZED";
    private final static String HISTORY_VALUES_LANGFROM = "HISTORY_VALUES_LANGFROM";
    private final static String HISTORY_VALUES_LANGTO = "HISTORY_VALUES_LANGTO";
    private final static String HISTORY_VALUES_LANGFROMLONG = "HISTORY_VALUES_LANGFROMLONG";
    private final static String HISTORY_VALUES_LANGTOLONG = "HISTORY_VALUES_LANGTOLONG";

    /**
     * All seven lists must stay the same length and change together, or the index-based getters
     * and saveHistory would mix fields from different entries or run past a shorter list.
     */
    private static ArrayList<String> historyToTranslate;
    private static ArrayList<String> historyTranslatedText;
    private static ArrayList<String> historyRomanizedText;
    private static ArrayList<String> historyLangFrom;
    private static ArrayList<String> historyLangTo;
    private static ArrayList<String> historyLangFromLong;
    private static ArrayList<String> historyLangToLong;

    public static void clear(Activity activity) {
        // Null means loadHistory never ran, so there is nothing to clear or save.
        if (historyToTranslate != null) {
            historyToTranslate.clear();
            historyRomanizedText.clear();
            historyTranslatedText.clear();
            historyLangFrom.clear();
            historyLangTo.clear();
            historyLangFromLong.clear();
            historyLangToLong.clear();

            // Saving with size 0 resets the count; the older indexed keys remain, but loadHistory
            // reads only up to the stored size.
            saveHistory(activity);
        }
    }

    public static void addNewEntry(Activity activity, String textToTranslate, String translatedText,
                                   String romanizedText, String langFrom, String langTo, String langFromLong, String langToLong) {

        Logger.log("### addNewEntry: textToTranslate = " + textToTranslate);
        // Inserting at 0 shifts older entries up by one, keeping the newest first.
        historyToTranslate.add(0, textToTranslate);
        historyTranslatedText.add(0, translatedText);
        historyRomanizedText.add(0, romanizedText);
        historyLangFrom.add(0, langFrom);
        historyLangTo.add(0, langTo);
        historyLangFromLong.add(0, langFromLong);
        historyLangToLong.add(0, langToLong);

        int size = historyTranslatedText.size();

        // One entry is added per call, so one removal is enough: with 50 entries, adding makes 51
        // and index 50, the oldest, is dropped.
        if (size > MAX_SIZE) {
            historyToTranslate.remove(size - 1);
            historyTranslatedText.remove(size - 1);
            historyRomanizedText.remove(size - 1);
            historyLangFrom.remove(size - 1);
            historyLangTo.remove(size - 1);
            historyLangFromLong.remove(size - 1);
            historyLangToLong.remove(size - 1);
        }

        saveHistory(activity);

        Logger.log("### addNewEntry: historyToTranslate = " + historyToTranslate);
    }

    private static void saveHistory(Activity activity) {
        SharedPreferences spr = activity.getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = spr.edit();

        int size = historyToTranslate.size();
        // loadHistory uses this count to know how many indexed keys to read.
        editor.putInt("size", size);
        for (int k = 0; k < size; k++) {
            editor.putString(HISTORY_VALUES_TEXT + k, historyToTranslate.get(k));
            editor.putString(HISTORY_VALUES_TRANSLATED + k, historyTranslatedText.get(k));
            editor.putString(HISTORY_VALUES_ROMANIZED + k, historyRomanizedText.get(k));
            editor.putString(HISTORY_VALUES_LANGFROM + k, historyLangFrom.get(k));
            editor.putString(HISTORY_VALUES_LANGTO + k, historyLangTo.get(k));
            editor.putString(HISTORY_VALUES_LANGFROMLONG + k, historyLangFromLong.get(k));
            editor.putString(HISTORY_VALUES_LANGTOLONG + k, historyLangToLong.get(k));
        }

        // commit writes synchronously and returns only after the store is updated.
        editor.commit();
    }

    public static void loadHistory(Activity activity) {
        // Starts from fresh lists, so a repeated call replaces the in-memory history instead of
        // adding to it.
        createLists();

        SharedPreferences spr = activity.getSharedPreferences(PREF_FILE_NAME, Activity.MODE_PRIVATE);

        int size = spr.getInt("size", 0);
        for (int k = 0; k < size; k++) {
            // A missing key yields null, and that null is stored as the entry's value.
            historyToTranslate.add(k, spr.getString(HISTORY_VALUES_TEXT + k, null));
            historyTranslatedText.add(k, spr.getString(HISTORY_VALUES_TRANSLATED + k, null));
            historyRomanizedText.add(k, spr.getString(HISTORY_VALUES_ROMANIZED + k, null));
            historyLangFrom.add(k, spr.getString(HISTORY_VALUES_LANGFROM + k, null));
            historyLangTo.add(k, spr.getString(HISTORY_VALUES_LANGTO + k, null));
            historyLangFromLong.add(k, spr.getString(HISTORY_VALUES_LANGFROMLONG + k, null));
            historyLangToLong.add(k, spr.getString(HISTORY_VALUES_LANGTOLONG + k, null));
        }

        Logger.log("### loadHistory: historyToTranslate = " + historyToTranslate);
    }

    private static void createLists() {
        historyToTranslate = new ArrayList<String>();
        historyTranslatedText = new ArrayList<String>();
        historyRomanizedText = new ArrayList<String>();
        historyLangFrom = new ArrayList<String>();
        historyLangTo = new ArrayList<String>();
        historyLangFromLong = new ArrayList<String>();
        historyLangToLong = new ArrayList<String>();
    }

    /**
     * Copies the source texts into an array, newest first; it is a String[] returned as
     * CharSequence[].
     */
    public static CharSequence[] getTexts() {
        String[] s = new String[historyToTranslate.size()];
        historyToTranslate.toArray(s);

        Logger.log("### getTexts: historyToTranslate = " + historyToTranslate);

        return s;
    }

    /**
     * This and the other index getters throw IndexOutOfBoundsException for an index outside 0 to
     * getSize() minus one.
     */
    public static String getTranslatedText(int historyIndex) {
        return historyTranslatedText.get(historyIndex);
    }

    public static String getRomanizedText(int historyIndex) {
        return historyRomanizedText.get(historyIndex);
    }

    public static String getTextToTranslate(int historyIndex) {
        return historyToTranslate.get(historyIndex);
    }

    public static String getLangFrom(int historyIndex) {
        return historyLangFrom.get(historyIndex);
    }

    public static String getLangTo(int historyIndex) {
        return historyLangTo.get(historyIndex);
    }

    public static String getLangFromLong(int historyIndex) {
        return historyLangFromLong.get(historyIndex);
    }

    public static String getLangToLong(int historyIndex) {
        return historyLangToLong.get(historyIndex);
    }

    public static int getSize() {
        // Returns 0 before loadHistory has created the lists.
        return historyToTranslate == null ? 0 : historyToTranslate.size();
    }

    public static void remove(Activity activity, int pos) {
        // An index at or past the end is only logged, and nothing is saved; a negative index is
        // not caught here and makes remove throw.
        if (pos >= historyToTranslate.size()) {
            Logger.log("#### HistoryManager: remove: index = " + pos + ", historyToTranslate.size() = "
                    + historyToTranslate.size());
        }
        else {
            historyToTranslate.remove(pos);
            historyTranslatedText.remove(pos);
            historyRomanizedText.remove(pos);
            historyLangFrom.remove(pos);
            historyLangTo.remove(pos);
            historyLangFromLong.remove(pos);
            historyLangToLong.remove(pos);

            saveHistory(activity);
        }
    }
}
