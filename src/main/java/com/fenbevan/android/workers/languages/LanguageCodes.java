/*
 * Keeps two lookup tables that are filled once in the static block, one from code to name in list
 * order and one from name to code, along with a saved recency rank for each code. add writes both
 * tables, so every listed name maps back to its code. The extra "zh" entry goes into the
 * code-to-name table only. The recency map is loaded from preferences on first use and rewritten
 * in full by each cacheLanguage, under the class lock.
 */
package com.fenbevan.android.workers.languages;

import com.fenbevan.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Translation language codes and their English names, including the pseudo-codes for automatic
 * detection and for the Chinese and Japanese scripts, and the languages used most recently.
 */
public abstract class LanguageCodes {

    /**
     * The stored value is comma-separated "code:rank" pairs, such as "en:6,fr:3".
     */
    private static final String RECENT_KEY = "recentLanguages";

    /** Code to name, in the order the names are listed. */
    private static final Map<String, String> names = new LinkedHashMap<>(120);
    /** Name to code. */
    private static final Map<String, String> codes = new HashMap<>(120);

    /** Codes the device text-to-speech is not asked to speak: script variants read as another language. */
    public static final Collection<String> excludedTtsLanguages =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("zh-pinyin", "ja-romaji", "la", "eo", "yi")));

    /** Code to recency rank; a larger rank was used more recently. */
    private static Map<String, Integer> recent;
    /**
     * The highest rank seen so far. Loading the stored ranks raises it to their maximum, so every
     * new rank is above all loaded ones.
     */
    private static int lastRank;

    /**
     * Writing both maps keeps them mirror images. A repeated name would point the name-to-code map
     * at the later code.
     */
    private static void add(String code, String name) {
        names.put(code, name);
        codes.put(name, code);
    }

    static {
        // Added first, so it heads the list from getLanguageNames.
        add("auto", "Detect language");
        add("af", "Afrikaans");
        add("sq", "Albanian");
        add("am", "Amharic");
        add("ar", "Arabic");
        add("hy", "Armenian");
        add("az", "Azerbaijani");
        add("eu", "Basque");
        add("be", "Belarusian");
        add("bn", "Bengali");
        add("bs", "Bosnian");
        add("bg", "Bulgarian");
        add("ca", "Catalan");
        add("ceb", "Cebuano");
        // Because the later "zh" entry is written to names only, getCode("Chinese (Simplified)")
        // still gives "zh-CN".
        add("zh-CN", "Chinese (Simplified)");
        add("zh-TW", "Chinese (Traditional)");
        // A pseudo-code for a script rather than a language; the three Japanese script codes below
        // are the same kind.
        add("zh-pinyin", "Chinese (Pinyin)");
        add("co", "Corsican");
        add("hr", "Croatian");
        add("cs", "Czech");
        add("da", "Danish");
        add("nl", "Dutch");
        add("en", "English");
        add("eo", "Esperanto");
        add("et", "Estonian");
        add("tl", "Filipino");
        add("fi", "Finnish");
        add("fr", "French");
        add("fy", "Frisian");
        add("gl", "Galician");
        add("ka", "Georgian");
        add("de", "German");
        add("el", "Greek");
        add("gu", "Gujarati");
        add("ht", "Haitian Creole");
        add("ha", "Hausa");
        add("haw", "Hawaiian");
        add("iw", "Hebrew");
        add("hi", "Hindi");
        add("hmn", "Hmong");
        add("hu", "Hungarian");
        add("is", "Icelandic");
        add("ig", "Igbo");
        add("id", "Indonesian");
        add("ga", "Irish");
        add("it", "Italian");
        add("ja", "Japanese");
        add("ja-hiragana", "Japanese (Hiragana)");
        add("ja-katakana", "Japanese (Katakana)");
        add("ja-romaji", "Japanese (Romaji)");
        add("jw", "Javanese");
        add("kn", "Kannada");
        add("kk", "Kazakh");
        add("km", "Khmer");
        add("ko", "Korean");
        add("ku", "Kurdish");
        add("ky", "Kyrgyz");
        add("lo", "Lao");
        add("la", "Latin");
        add("lv", "Latvian");
        add("lt", "Lithuanian");
        add("lb", "Luxembourgish");
        add("mk", "Macedonian");
        add("mg", "Malagasy");
        add("ms", "Malay");
        add("ml", "Malayalam");
        add("mt", "Maltese");
        add("mi", "Maori");
        add("mr", "Marathi");
        add("mn", "Mongolian");
        add("my", "Myanmar (Burmese)");
        add("ne", "Nepali");
        add("no", "Norwegian");
        add("ny", "Nyanja (Chichewa)");
        add("ps", "Pashto");
        add("fa", "Persian");
        add("pl", "Polish");
        add("pt", "Portuguese");
        add("pa", "Punjabi");
        add("ro", "Romanian");
        add("ru", "Russian");
        add("sm", "Samoan");
        add("gd", "Scots Gaelic");
        add("sr", "Serbian");
        add("st", "Sesotho");
        add("sn", "Shona");
        add("sd", "Sindhi");
        add("si", "Sinhala");
        add("sk", "Slovak");
        add("sl", "Slovenian");
        add("so", "Somali");
        add("es", "Spanish");
        add("su", "Sundanese");
        add("sw", "Swahili");
        add("sv", "Swedish");
        add("tg", "Tajik");
        add("ta", "Tamil");
        add("te", "Telugu");
        add("th", "Thai");
        add("tr", "Turkish");
        add("uk", "Ukrainian");
        add("ur", "Urdu");
        add("uz", "Uzbek");
        add("vi", "Vietnamese");
        add("cy", "Welsh");
        add("xh", "Xhosa");
        add("yi", "Yiddish");
        add("yo", "Yoruba");
        add("zu", "Zulu");
        // "zh" is what getConvertedLang gives for zh-pinyin; it reads as simplified Chinese.
        names.put("zh", "Chinese (Simplified)");
    }

    /** The language name for a code; input that is not a code is returned unchanged (null gives ""). */
    public static String getLongName(String code) {
        // A null code gives "" rather than null, so callers can concatenate the result without a
        // check.
        if (code == null) return "";
        String name = names.get(code);
        // getLongName("fr") gives "French", getLongName("zh") gives "Chinese (Simplified)", and an
        // unknown "xx" comes back as "xx".
        return name == null ? code : name;
    }

    /** The code for a language name, or null when the name is unknown. */
    public static String getCode(String longName) {
        // The match is exact and case-sensitive: "french" gives null.
        return longName == null ? null : codes.get(longName);
    }

    public static String getLanguageName(String code) {
        // Same result as getLongName.
        return getLongName(code);
    }

    public static String getLanguageCode(String longName) {
        // Same result as getCode.
        return getCode(longName);
    }

    /** All language names in list order, "Detect language" first. */
    public static List<String> getLanguageNames() {
        // codes has one entry per add and no "zh", so its size equals the number of names
        // returned.
        List<String> list = new ArrayList<>(codes.keySet().size());
        for (Map.Entry<String, String> e : names.entrySet()) {
            // Skipping "zh" keeps "Chinese (Simplified)" from being listed twice.
            if (!e.getKey().equals("zh")) list.add(e.getValue());
        }
        return list;
    }

    /** Recency rank of a code: 0 if never used, otherwise larger for more recent use. */
    public static synchronized int getOrderIndex(String code) {
        // recent() loads the stored ranks on the first call, so this can read preferences.
        Integer rank = recent().get(code);
        return rank == null ? 0 : rank;
    }

    /** Records that the language (by name) was just used. */
    public static synchronized void cacheLanguage(String longName) {
        // An unknown name records nothing and writes nothing to preferences.
        String code = getCode(longName);
        if (code == null) return;
        // If lastRank is 5, the language gets rank 6. Using it again overwrites its old rank, so
        // each code is kept once with its newest rank.
        recent().put(code, ++lastRank);
        StringBuilder sb = new StringBuilder();
        // Reads the field directly, which is safe because recent() has just filled it. HashMap
        // order is arbitrary, but the stored ranks keep the recency order.
        for (Map.Entry<String, Integer> e : recent.entrySet()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        // The whole map is saved each time, so the stored string grows with the number of distinct
        // languages used.
        AppPreferences.putString(RECENT_KEY, sb.toString());
    }

    public static void rememberLanguage(String longName) {
        cacheLanguage(longName);
    }

    /**
     * Not synchronized itself; both callers hold the class lock when they call it.
     */
    private static Map<String, Integer> recent() {
        if (recent == null) {
            recent = new HashMap<>();
            // A missing or null stored value leaves the map empty.
            String stored = AppPreferences.getString(RECENT_KEY, "");
            for (String item : stored == null ? new String[0] : stored.split(",")) {
                // For "fr:3" the colon is at index 2, giving code "fr" and rank 3. An item with no
                // colon, or one starting with a colon, is skipped.
                int colon = item.lastIndexOf(':');
                if (colon <= 0) continue;
                try {
                    // An item whose rank is not a number is skipped without stopping the load.
                    int rank = Integer.parseInt(item.substring(colon + 1));
                    recent.put(item.substring(0, colon), rank);
                    // Keeping the maximum means the next cacheLanguage ranks above every loaded
                    // code.
                    lastRank = Math.max(lastRank, rank);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return recent;
    }
}
