/*
 * Reads one language pair's JSON entry out of the phrases.zip asset and turns each non-blank value
 * into a Phrase titled from its key. loadPhrases stores the parsed object in the static
 * phrasesJson, which parsePhrases and addPhrase then read. parsePhrases refills the single static
 * list in place, so anyone holding the result of getPhrases sees the new content.
 */
package app.dorbeno;

import android.content.Context;

import com.fenbevan.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one language pair's phrases from the phrases.zip asset into a static list, sorted by
 * title, which the dorbeno screen displays.
 */
public abstract class PhraseLoader {
    /**
     * Never reassigned, only cleared and refilled, so references returned by getPhrases stay
     * current.
     */
    private static List<Phrase> phrases = new ArrayList<>();
    private static JSONObject phrasesJson;
    private static final String[] grammarTopics = new String[]{
            "adjective",
            "alphabet",
            "articles",
            "consonant",
            "aspiration",
            "grammar",
            "basics",
            "cardinal",
            "digraphs",
            "vowel",
            "diacritics",
            "diphthong",
            "sentence",
            "gender",
            "introduction",
            "language",
            "letter",
            "nouns",
            "prepositions",
            "pronoun",
            "pronunciation",
            "stress",
            "syllable",
            "syntax",
            "tones",
            "verb",
    };

    /**
     * "Spanish" and "English" give "phrases/Spanish_English.json", the entry name matched below.
     */
    private static String buildPhraseFileName(String langLongName, String inLangLongName) {
        return "phrases/" + langLongName + "_" + inLangLongName + ".json";
    }

    public static List<Phrase> getPhrases() {
        return phrases;
    }

    public static void loadPhrases(Context context, String langLongName, String inLangLongName) throws IOException, JSONException {
        String fileName = buildPhraseFileName(langLongName, inLangLongName);
        InputStream assetFile = context.getAssets().open("phrases.zip");
        BufferedInputStream is = new BufferedInputStream(assetFile);
        // Closing the zip stream closes the asset under it, however the load ends.
        try (ZipInputStream zis = new ZipInputStream(is)) {
            ZipEntry ze;

            // when no entry matches, the current phrases stay unchanged
            while ((ze = zis.getNextEntry()) != null) {
                if (!fileName.equals(ze.getName()))
                    continue;

                ZipUtils.checkEntryPath(null, ze);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] bytes = new byte[8024];
                int len;
                while((len = zis.read(bytes, 0, 8024)) >= 0) {
                    out.write(bytes, 0, len);
                }

                // The JSON is parsed before the list is touched, so a JSONException leaves the old
                // phrases in place.
                phrasesJson = new JSONObject(out.toString("UTF-8"));
                parsePhrases();
                return;
            }
        }
    }

    private static void parsePhrases() {
        phrases.clear();

        Iterator<String> keys = phrasesJson.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            addPhrase(key);
        }

        // String.compareTo ranks a space below digits and letters, so " Introduction" sorts ahead
        // of every other title.
        Collections.sort(phrases, (o1, o2) -> o1.getTitle().compareTo(o2.getTitle()));
    }

    private static void addPhrase(String key) {
        String phrase = phrasesJson.optString(key);

        // optString gives "" for a missing key, so empty and whitespace-only values get no row.
        if (phrase == null || "".equals(phrase.trim()))
            return;

        String title = formatTitle(key);
        Phrase phraseObject = new Phrase(title, phrase);
        phrases.add(phraseObject);
    }

    private static String formatTitle(String key) {
        // This test comes first, so a key such as "introduction", which also contains a grammar
        // topic, becomes " Introduction" rather than "Grammar - introduction".
        if (key.contains("troducti")) {
            return " Introduction";
        } else if (isGrammarTopic(key)) {
            return "Grammar - " + key;
        } else {
            // Only the first character is uppercased: "greetings" gives "Greetings".
            return key.substring(0, 1).toUpperCase() + key.substring(1);
        }
    }

    private static boolean isGrammarTopic(String key) {
        for (String grammarTopic : grammarTopics) {
            // This is a substring match, so "adverbs" matches "verb" and also counts as grammar.
            if (key.contains(grammarTopic)) {
                return true;
            }
        }

        return false;
    }
}
