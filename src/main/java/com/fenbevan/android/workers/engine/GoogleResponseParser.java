/*
 * Turns the JSON of a batchexecute reply into translation fields on an Entry. extractTranslation
 * reads element 0 of the outer array and takes its index-2 string, which is itself JSON, then
 * parses that string again. If the inner array has exactly two elements, the typo, source
 * romanization and detected-language helpers read its first element and parseMeaning reads its
 * second. Any other length is read with parseRomanizationFrom, parseRomanizationTo and
 * parseMeanings. The helpers only append to StringBuilders owned by extractTranslation, which
 * copies them into the entry at the end.
 */
package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.Utilities;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Has only static members, so it is used without an instance.
 */
abstract class GoogleResponseParser {
    private static boolean debug;

    /**
     * A reply without the expected outer arrays or index-2 string throws JSONException. Text,
     * romanizations, typo, success and engine are written only after every helper has returned,
     * but parseIdentifiedLang changes the entry's language lists earlier.
     */
    static void extractTranslation(Entry entry, String json) throws JSONException {

        StringBuilder translation = new StringBuilder();
        StringBuilder romFrom = new StringBuilder();
        StringBuilder romTo = new StringBuilder();
        StringBuilder typoSuggestionString = new StringBuilder();

        if (debug) {
            log("extractTranslation: json = " + json);
        }

        // The outer array is needed only for its first element; the second parse below reads the
        // payload string held inside it.
        JSONArray jsonArray = new JSONArray(json);
        JSONArray reply = jsonArray.getJSONArray(0);
        String replyJson = reply.getString(2);

        reply = new JSONArray(replyJson);

        // Only logs each inner element; nothing is read here.
        for (int i = 0; i < reply.length(); ++i) {
            Object o = reply.get(i);

            if (debug) {
                log("extractTranslation: i = " + i + ", o.getClass = " + o.getClass() +
                        ", o = " + o);
            }
        }

        if (reply.length() == 2) {
            parseTypoSuggestion(reply.getJSONArray(0), typoSuggestionString);
            parseRomanizationFrom(reply.getJSONArray(0), romFrom);
            // Gets the entry's own lists, so this call changes them in place.
            parseIdentifiedLang(reply.getJSONArray(0), entry.langIdentified, entry.langIdentifiedConfidence);
            // Fills both the translation and the target romanization from the same element.
            parseMeaning(reply.getJSONArray(1), translation, romTo);
        } else {
            parseRomanizationFrom(reply.getJSONArray(0), romFrom);
            parseRomanizationTo(reply.getJSONArray(1), romTo);
            // Index 3 is read with getJSONArray, so an inner array shorter than four elements
            // throws.
            parseMeanings(reply.getJSONArray(3), translation);
        }

        // trim drops the trailing space that parseMeaning adds after each piece, or the trailing
        // blank line from parseMeaningRow; for example, "Hello world " becomes "Hello world".
        entry.setTranslatedText(translation.toString().trim());
        entry.RomanizedFromText = romFrom.toString();
        entry.RomanizedToText = romTo.toString();
        entry.TypoSuggestion = typoSuggestionString.toString();
        entry.success = true;
        entry.engine = "google";

        if (debug) {
            log("extractTranslation: results: = langIdentified = " + entry.langIdentified);
        }

        if (debug) {
            log("extractTranslation: results: = entry = " + entry);
        }

    }

    /**
     * Writes to System.err with a fixed prefix and does not use Logger.
     */
    private static void log(String s) {
        String msg = "### HandleTranslation2020: " + s;
        System.err.println(msg);
    }


    /**
     * Reads the language code at source[1][1][0]. If either nested array is missing, both lists
     * are left as they are. Otherwise both lists are cleared, and a non-blank code is added with
     * confidence 100.0, so the two lists stay the same length.
     */
    private static void parseIdentifiedLang(JSONArray source, List<String> languagesDetected, List<Double> languagesDetectedConf) {
        JSONArray jsonArray = source.optJSONArray(1);

        if (jsonArray == null) {
            return;
        }

        if (debug) {
            log("parseIdentifiedLang: jsonArray = " + jsonArray);
        }

        jsonArray = jsonArray.optJSONArray(1);
        if (debug) {
            log("parseIdentifiedLang: jsonArray = " + jsonArray);
        }

        if (jsonArray == null) {
            return;
        }

        String lang = jsonArray.optString(0);
        if (debug) {
            log("parseIdentifiedLang: lang = " + lang);
        }

        languagesDetected.clear();
        languagesDetectedConf.clear();

        if (!Utilities.isBlank(lang)) {
            languagesDetected.add(lang);
            languagesDetectedConf.add(100.0);
        }
    }

    /**
     * Walks meaning[0][0]. Index 1 holds the target romanization and index 5 holds the pieces; the
     * first element of each array piece is appended, followed by one space.
     */
    private static void parseMeaning(JSONArray meaning, StringBuilder translation,
                                     StringBuilder translationRomanization) {
        JSONArray jsonArray = meaning.optJSONArray(0);
        jsonArray = jsonArray.optJSONArray(0);

        String romanizationTo = jsonArray.optString(1);
        // A JSON null comes back from optString as the text "null", so that text and blank text
        // are both left out.
        if (!Utilities.isBlank(romanizationTo) && !"null".equals(romanizationTo)) {
            translationRomanization.append(romanizationTo);
        }

        if (debug) {
            log("parseMeaning: 1 jsonArray = " + jsonArray);
        }

        jsonArray = jsonArray.optJSONArray(5);

        if (debug) {
            log("parseMeaning: 2 jsonArray = " + jsonArray);
        }

        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); ++i) {
            Object o = jsonArray.opt(i);
            if (debug) {
                log("parseMeaning: i = " + i + ", class = " + o.getClass() + ", o = " + o);
            }
            // Elements that are not arrays are skipped and add nothing, not even a space.
            if (o instanceof JSONArray) {
                translation.append(((JSONArray)o).optString(0));
                translation.append(" ");
            }
        }

        if (debug) {
            log("parseMeaning: translation = " + translation);
        }
    }

    /**
     * Writes one row as an upper-cased label, then each word, each followed by ", ", then a blank
     * line. Example: ["noun", [["cat"],["feline"]]] gives "NOUN: cat, feline, " and then two
     * newlines.
     */
    private static void parseMeaningRow(JSONArray row, StringBuilder translation) {

        String string = row.optString(0);

        if (debug) {
            log("parseMeaningRow: type = " + string);
        }

        translation.append(string.toUpperCase());
        translation.append(": ");
        row = row.optJSONArray(1);

        if (debug) {
            log("parseMeaningRow: jsonArray = " + row);
        }

        for (int i = 0; i < row.length(); ++i) {

            JSONArray word = row.optJSONArray(i);

            if (debug) {
                log("parseMeaningRow: i = " + i + ", jsonArray1 = " + word);
            }

            string = word.optString(0);
            translation.append(string);
            translation.append(", ");
        }

        translation.append("\n\n");
    }

    /**
     * The rows sit at meanings[5][0]. When index 5 is missing, nothing is appended and the
     * translation stays empty.
     */
    private static void parseMeanings(JSONArray meanings, StringBuilder translation) {
        if (debug) {
            log("parseMeanings: 1 jsonArray = " + meanings);
        }

        JSONArray rows = meanings.optJSONArray(5);

        if (debug) {
            log("parseMeanings: 2 jsonArray = " + rows);
        }

        if (rows == null) {
            return;
        }
        rows = rows.optJSONArray(0);

        if (debug) {
            log("parseMeanings: 3 jsonArray = " + rows);
        }

        for (int i = 0; i < rows.length(); ++i) {

            Object o = rows.opt(i);

            if (debug) {
                log("parseMeanings: i = " + i + ", class = " + o.getClass() +
                        ", o = " + o);
            }

            // Elements that are not arrays are skipped.
            if (o instanceof JSONArray) {
                parseMeaningRow((JSONArray)o, translation);
            }
        }

        if (debug) {
            log("parseMeanings: translation = " + translation);
        }
    }

    /**
     * The source romanization is element 0 of the given array, taken as a string.
     */
    private static void parseRomanizationFrom(JSONArray source, StringBuilder romFrom) {

        if (debug) {
            log("parseRomanizationFrom: jsonArray = " + source);
        }
        String romFromStr = source.optString(0);

        if (debug) {
            log("parseRomanizationFrom: romFrom = " + romFromStr);
        }

        if (!Utilities.isBlank(romFromStr) && !"null".equals(romFromStr)) {
            romFrom.append(romFromStr);
        }
    }

    /**
     * Reads target[0][0][5][0][0]. It returns with nothing appended when index 5 is missing.
     */
    private static void parseRomanizationTo(JSONArray target, StringBuilder romTo) {
        JSONArray jsonArray = target.optJSONArray(0).optJSONArray(0);
        if ((jsonArray = jsonArray.optJSONArray(5)) == null) {
            return;
        }
        jsonArray = jsonArray.optJSONArray(0);
        String string = jsonArray.optString(0);
        if (!Utilities.isBlank(string) && !"null".equals(string)) {
            romTo.append(string);
        }
    }

    /**
     * Reads source[1][0][0][1]. It returns early when source[1] or source[1][0] is missing, and
     * skips a blank value or the "null" text.
     */
    private static void parseTypoSuggestion(JSONArray source, StringBuilder typoSuggestionString) {
        JSONArray jsonArray = source.optJSONArray(1);
        if (debug) {
            log("parseTypoSuggestion: jsonArray = " + jsonArray);
        }

        if (jsonArray == null) {
            return;
        }

        jsonArray = jsonArray.optJSONArray(0);
        if (debug) {
            log("parseTypoSuggestion: jsonArray = " + jsonArray);
        }

        if (jsonArray == null) {
            return;
        }

        jsonArray = jsonArray.optJSONArray(0);
        if (debug) {
            log("parseTypoSuggestion: jsonArray = " + jsonArray);
        }

        String string = jsonArray.optString(1);

        if (debug) {
            log("parseTypoSuggestion: typoSuggestionString = " + string);
        }

        if (!Utilities.isBlank(string) && !"null".equals(string)) {
            typoSuggestionString.append(string);
        }
    }

}
