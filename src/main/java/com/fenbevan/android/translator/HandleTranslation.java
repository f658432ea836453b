/*
 * Parses a translation response held as a JSON array, fills the translated text, romanization and
 * typo suggestion fields of the given Main, then posts Main's update Runnable to its handler.
 * extractTranslation walks the top-level array and hands each nested array to handleArray2.
 * handleArray2 routes string members to the typo buffer and array members to handleTranslation.
 * handleTranslation appends either a labelled word list (noun, verb and so on) or a translated
 * segment with its romanization. The three StringBuilders are shared by all these calls and are
 * copied into Main only after the walk ends, so a failure midway puts none of the partial text
 * into Main.
 */
package com.fenbevan.android.translator;

import org.json.JSONArray;
import org.json.JSONException;

public class HandleTranslation {

    public static void extractTranslation(Main main, String html) {

        try {
            // Set once a top-level string element is seen; from then on, later nested arrays still
            // give typo suggestions but no translation segments.
            boolean stringFound = false;
            StringBuilder translation = new StringBuilder();
            StringBuilder romanization = new StringBuilder();
            StringBuilder typo = new StringBuilder();

            log("extractTranslation: html = " + html);
            Main.log("extractTranslation: html = " + html);

            // Any parse failure, here or in the helpers, ends in the catch below, which replaces
            // the translation with an error message and empties the romanization.
            JSONArray jsonArray = new JSONArray(html);
            log("extractTranslation: jsonArray = " + jsonArray);

            // The bound stops one short of the end, so the last top-level element is never
            // examined; null elements are skipped.
            for (int i = 0; i < jsonArray.length() - 1; i++) {
                if (!jsonArray.isNull(i)) {
                    Object o = jsonArray.get(i);
                    log("extractTranslation: o.getClass = " + o.getClass());

                    if (o instanceof String) {
                        String string = (String) o;
                        log("extractTranslation: string = " + string);
                        stringFound = true;
                    }
                    else if (o instanceof JSONArray) {
                        JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                        // stringFound is passed by value and only read in the helper, so its value
                        // at this index decides whether this array adds translations.
                        handleArray2(jsonArray2, translation, romanization, typo, stringFound);
                    } else {
                        log("extractTranslation: else = " + o);
                    }
                }
            }
            // The fields are set before the post below, so the UI Runnable reads the finished
            // text.
            main.translatedTextString = translation.toString();
            main.romanizationText = romanization.toString();
            main.typoSuggestion = typo.toString();

        } catch (Exception e) {
            main.translatedTextString = "Error connecting with the server, please try again.";
            main.romanizationText = "";
            e.printStackTrace();
        }

        // send a message to update the UI
        main._translationHandler.post(main.updateTranslation);
    }

    private static void handleArray2(JSONArray jsonArray2, StringBuilder translation, StringBuilder romanization,
                                     StringBuilder typo, boolean stringFound) throws JSONException {
        log("handleArray2: -----------------");
        log("handleArray2: jsonArray2 = " + jsonArray2);

        for (int j = 0; j < jsonArray2.length(); j++) {

            Object o2 = jsonArray2.get(j);

            // Typo suggestion
            if (o2 instanceof String) {
                String string2 = (String) o2;
                log("handleArray2: string = " + o2);
                // Only strings that contain a bold tag count as a typo suggestion; other strings
                // in the nested array are ignored.
                if (string2 != null && string2.indexOf("<b>") >= 0) {
                    typo.append(string2);
                }
            } else {

                // Any non-string member is read as an array; a number or JSON null here makes
                // getJSONArray throw, which sends extractTranslation to its error text.
                JSONArray jsonArray3 = jsonArray2.getJSONArray(j);
                log("handleArray2: jsonArray3 = " + jsonArray3);

                if (!stringFound) {
                    handleTranslation(jsonArray3, translation, romanization, typo);
                }
            }
        }
        log("handleArray2: ===================");
    }

    private static void handleTranslation(JSONArray jsonArray3, StringBuilder translation, StringBuilder romanization,
                                          StringBuilder typo) throws JSONException {
        // Element 0 is either a part-of-speech label or a translated segment; the branches below
        // tell them apart by an exact, case-sensitive match.
        String translation2 = jsonArray3.getString(0);

        String translationN = null;
        String translationV = null;
        String translationAdv = null;
        String translationAdj = null;
        String translationP = null;
        String translationI = null;

        // translation2 = noun, adverb, etc
        if ("noun".equals(translation2)) {
            JSONArray jsonArray4 = jsonArray3.getJSONArray(1);
            // For ["noun",["casa","hogar"]] this builds \nnoun: ["casa","hogar"], which
            // cleanTranslation turns into \nnoun:  casa , hogar with spaces where the quotes were.
            translationN = "\nnoun: " + jsonArray4.toString();
            translationN = cleanTranslation(translationN);
            log("handleTranslation: translationN = " + translationN);
            translation.append(translationN);
            translation.append(" ");
        } else if ("verb".equals(translation2)) {
            JSONArray jsonArray4 = jsonArray3.getJSONArray(1);
            translationV = "\nverb: " + jsonArray4.toString();
            translationV = cleanTranslation(translationV);
            log("handleTranslation: translationV = " + translationV);
            translation.append(translationV);
            translation.append(" ");
        } else if ("adverb".equals(translation2)) {
            JSONArray jsonArray4 = jsonArray3.getJSONArray(1);
            translationAdv = "\nadverb: " + jsonArray4.toString();
            translationAdv = cleanTranslation(translationAdv);
            log("handleTranslation: translationAdv = " + translationAdv);
            translation.append(translationAdv);
            translation.append(" ");
        } else if ("adjective".equals(translation2)) {
            JSONArray jsonArray4 = jsonArray3.getJSONArray(1);
            translationAdj = "\nadjective: " + jsonArray4.toString();
            translationAdj = cleanTranslation(translationAdj);
            log("handleTranslation: translationAdj = " + translationAdj);
            translation.append(translationAdj);
            translation.append(" ");
        } else if ("pronoun".equals(translation2)) {
            JSONArray jsonArray4 = jsonArray3.getJSONArray(1);
            translationP = "\npronoun: " + jsonArray4.toString();
            translationP = cleanTranslation(translationP);
            log("handleTranslation: translationP = " + translationP);
            translation.append(translationP);
            translation.append(" ");
        } else if ("interjection".equals(translation2)) {
            JSONArray jsonArray4 = jsonArray3.getJSONArray(1);
            translationI = "\ninterjection: " + jsonArray4.toString();
            translationI = cleanTranslation(translationI);
            log("handleTranslation: translationI = " + translationI);
            translation.append(translationI);
            translation.append(" ");
        } else {
            // Not a label, so element 0 is a translated segment; the trailing space separates it
            // from the next segment.
            translation.append(translation2);
            translation.append(" ");
            // stays empty when romanization is not available
            String romanizedTranslation = "";
            // isNull also reports true when index 2 is past the end, so a short segment array
            // keeps the empty romanization instead of throwing.
            if (!jsonArray3.isNull(2)) {
                romanizedTranslation = jsonArray3.getString(2);
            }

            log("handleTranslation: translation = " + translation2 + ", romanized = " + romanizedTranslation);

            // A space is appended even when the romanization is empty, so romanization gets one
            // separator per segment.
            romanization.append(romanizedTranslation);
            romanization.append(" ");
        }
    }

    private static String cleanTranslation(String translation) {
        // Removes every bracket and turns each double quote into a space, so brackets that are
        // part of the words are removed too.
        return translation.replace("[", "").replace("]", "").replace('"', ' ');
    }

    private static void log(String msg) {
        // Adds the class tag and forwards to Main.log.
        Main.log("### HandleTranslation: " + msg);
    }
}
