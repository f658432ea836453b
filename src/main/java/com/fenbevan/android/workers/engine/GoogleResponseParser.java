package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.Utilities;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

abstract class GoogleResponseParser {
    private static boolean debug;

    /**
     * The outer JSON's [0][2] is a string holding a second JSON array, which is parsed again. A
     * length of 2 means [0] holds source details and [1] the meaning. Otherwise [0], [1] and [3]
     * hold source romanization, target romanization and meaning rows. Missing structure throws
     * JSONException.
     */
    static void extractTranslation(Entry entry, String html) throws JSONException {

        StringBuilder translation = new StringBuilder();
        StringBuilder romFrom = new StringBuilder();
        StringBuilder romTo = new StringBuilder();
        StringBuilder typoSuggestionString = new StringBuilder();

        if (debug) {
            log("extractTranslation: html = " + html);
        }

        JSONArray jsonArray = new JSONArray(html);
        JSONArray jsonArray2 = jsonArray.getJSONArray(0);
        String string2 = jsonArray2.getString(2);

        jsonArray2 = new JSONArray(string2);

        for (int i = 0; i < jsonArray2.length(); ++i) {
            Object o = jsonArray2.get(i);

            if (debug) {
                log("extractTranslation: i = " + i + ", o.getClass = " + o.getClass() +
                        ", o = " + o);
            }
        }

        if (jsonArray2.length() == 2) {
            parseTypoSuggestion(jsonArray2.getJSONArray(0), typoSuggestionString);
            parseRomanizationFrom(jsonArray2.getJSONArray(0), romFrom);
            parseIdentifiedLang(jsonArray2.getJSONArray(0), entry.langIdentified, entry.langIdentifiedConfidence);
            parseMeaning(jsonArray2.getJSONArray(1), translation, romTo);
        } else {
            parseRomanizationFrom(jsonArray2.getJSONArray(0), romFrom);
            parseRomanizationTo(jsonArray2.getJSONArray(1), romTo);
            parseMeanings(jsonArray2.getJSONArray(3), translation);
        }

        // Translated text and success are set only after every parse step has finished. trim
        // removes the trailing separators added by parseMeaning and parseMeanings.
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

    private static void log(String s) {
        String msg = "### HandleTranslation2020: " + s;
        System.err.println(msg);
    }


    /**
     * The language comes from [1][1][0]. The old lists are cleared only once that path exists, and
     * the confidence is always 100.0. A blank language leaves both lists empty.
     */
    private static void parseIdentifiedLang(JSONArray jsonArray2, List<String> languagesDetected, List<Double> languagesDetectedConf) {
        JSONArray jsonArray = jsonArray2.optJSONArray(1);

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
     * Romanization is read from [0][0][1], and the pieces from [0][0][5][i][0], each followed by a
     * space. For example, ["Hello"] and ["world"] give "Hello world ". The literal text "null" is
     * skipped like a blank.
     */
    private static void parseMeaning(JSONArray jsonArray2, StringBuilder translation,
                                     StringBuilder translationRomanization) {
        JSONArray jsonArray = jsonArray2.optJSONArray(0);
        jsonArray = jsonArray.optJSONArray(0);

        String romanizationTo = jsonArray.optString(1);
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
     * Example: ["noun", [["house"],["home"]]] gives "NOUN: house, home, " followed by a blank
     * line.
     */
    private static void parseMeaningRow(JSONArray jsonArray2, StringBuilder translation) {

        String string = jsonArray2.optString(0);

        if (debug) {
            log("parseMeaningRow: type = " + string);
        }

        translation.append(string.toUpperCase());
        translation.append(": ");
        jsonArray2 = jsonArray2.optJSONArray(1);

        if (debug) {
            log("parseMeaningRow: jsonArray = " + jsonArray2);
        }

        for (int i = 0; i < jsonArray2.length(); ++i) {

            JSONArray jsonArray3 = jsonArray2.optJSONArray(i);

            if (debug) {
                log("parseMeaningRow: i = " + i + ", jsonArray1 = " + jsonArray3);
            }

            string = jsonArray3.optString(0);
            translation.append(string);
            translation.append(", ");
        }

        translation.append("\n\n");
    }

    /**
     * Rows are read from [5][0], and entries that are not arrays are skipped.
     */
    private static void parseMeanings(JSONArray jsonArray2, StringBuilder translation) {
        if (debug) {
            log("parseMeanings: 1 jsonArray = " + jsonArray2);
        }

        JSONArray jsonArray3 = jsonArray2.optJSONArray(5);

        if (debug) {
            log("parseMeanings: 2 jsonArray = " + jsonArray3);
        }

        if (jsonArray3 == null) {
            return;
        }
        jsonArray3 = jsonArray3.optJSONArray(0);

        if (debug) {
            log("parseMeanings: 3 jsonArray = " + jsonArray3);
        }

        for (int i = 0; i < jsonArray3.length(); ++i) {

            Object o = jsonArray3.opt(i);

            if (debug) {
                log("parseMeanings: i = " + i + ", class = " + o.getClass() +
                        ", o = " + o);
            }

            if (o instanceof JSONArray) {
                parseMeaningRow((JSONArray)o, translation);
            }
        }

        if (debug) {
            log("parseMeanings: translation = " + translation);
        }
    }

    private static void parseRomanizationFrom(JSONArray jsonArray2, StringBuilder romFrom) {

        if (debug) {
            log("parseRomanizationFrom: jsonArray = " + jsonArray2);
        }
        String romFromStr = jsonArray2.optString(0);

        if (debug) {
            log("parseRomanizationFrom: romFrom = " + romFromStr);
        }

        if (!Utilities.isBlank(romFromStr) && !"null".equals(romFromStr)) {
            romFrom.append(romFromStr);
        }
    }

    /**
     * Target romanization is read from [0][0][5][0][0].
     */
    private static void parseRomanizationTo(JSONArray jsonArray2, StringBuilder romTo) {
        JSONArray jsonArray = jsonArray2.optJSONArray(0).optJSONArray(0);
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
     * The suggestion is read from [1][0][0][1]. Blank text and the text "null" are ignored.
     */
    private static void parseTypoSuggestion(JSONArray jsonArray2, StringBuilder typoSuggestionString) {
        JSONArray jsonArray = jsonArray2.optJSONArray(1);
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
