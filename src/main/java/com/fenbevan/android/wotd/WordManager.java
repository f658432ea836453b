/*
 * Supplies the word of the day for the chosen language pair. It reads first from the local
 * DbHelper store, and otherwise downloads JSON from a randomly picked mirror, parses it into a
 * Word and saves it. A word found locally but marked old is returned at once while a background
 * task fetches a fresh copy into the store. The language pair is held in static fields that the
 * class initializer loads from preferences after building the supported-language map, and
 * saveWotdLang writes them back. Errors go to the shared analytics map and are not thrown.
 */
package com.fenbevan.android.wotd;

import com.fenbevan.android.translator.util.AlertManager;
import com.fenbevan.android.translator.util.GfAsyncTask;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.android.workers.language.LanguagesManager;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Connectivity;
import com.fenbevan.android.workers.utils.HttpManager;
import com.fenbevan.android.workers.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WordManager {

    /**
     * Mirror base URLs, each ending in the langfrom parameter; getWotdUrl picks one at random for
     * each request.
     */
    private static final String[] WOTD_URLs = new String[]{
            "http://wotd1.example/fetch_word?langfrom=",
            "http://wotd2.example/fetch_word?langfrom=",
            "http://wotd3.example/fetch_word?langfrom=",
            "http://wotd4.example/fetch_word?langfrom=",
            "http://wotd6.example/fetch_word?langfrom=",
            "http://wotd7.example/fetch_word?langfrom=",
            "http://wotd8.example/fetch_word?langfrom=",
            "http://wotd9.example/fetch_word?langfrom=",
            "http://wotd10.example/fetch_word?langfrom=",
            "http://wotd-alt.example/fetch_word?langfrom="};

    /**
     * Typed as Object but only appended through StringBuilder, which uses their string value.
     */
    private static final Object PARAM_DATE = "&date=";
    private static final Object PARAM_LANG_TO = "&langto=";
    /**
     * Created on the first getWord(date) call and reused after that; fetchWordJson saves through
     * it and is reached only from getWord, so it is already set there.
     */
    private static DbHelper dbHelper = null;

    // WOTD language selection
    private static final String WOTD_LANG = "wotdLang";
    /**
     * WOTD_LANG and this key only seed defaults in loadWotdLang; saveWotdLang never writes them.
     */
    private static final String WOTD_LANG_LONG_NAME = "wotdlangLongName";

    private static final String WOTD_LANG_FROM = "wotdLangFrom";
    private static final String WOTD_LANG_FROM_LONG_NAME = "wotdLangFromLongName";
    /**
     * Set by loadWotdLang and read by every fetch; saveWotdLang persists whatever the four
     * language fields hold.
     */
    static String langFrom;
    static String langFromLongName;

    private static final String WOTD_LANG_TO = "wotdLangTo";
    private static final String WOTD_LANG_TO_LONG_NAME = "wotdLangToLongName";
    static String langTo;
    static String langToLongName;


    /**
     * Looks up today's word through getWord(date); any exception is sent to analytics and null is
     * returned.
     */
    public static Word getWord() {
        Word word = null;
        try {
            word = getWord(Utilities.getTodaysDate());
        } catch (Exception e) {
            e.printStackTrace();
            handleException(e, false, null, null);
        }
        return word;
    }

    /**
     * Tries the local store first, then the network, except when offline with an activity showing,
     * where the internet dialog appears and null is returned. With no activity the fetch is tried
     * even when offline. A redirect also shows the dialog and yields null.
     */
    static Word getWord(final String date) {
        if (dbHelper == null) {
            dbHelper = new DbHelper();
        }
        Word word = dbHelper.getWord(langFrom, langTo, date);
        if (word == null) {
            if (Utilities.debug) {
                Utilities.log("##### WordManager: getWord: isConnected: " + Connectivity.isConnected());
            }
            if (!Connectivity.isConnected() && GfContextManager.getActivity() != null) {
                AlertManager.showInternetDialog();
                return null;
            }
            try {
                word = fetchWordJson(langFrom, langTo, date);
            } catch (HttpManager.RedirectException e) {
                if (Utilities.debug) {
                    Utilities.log("##### WordManager: getWord: RedirectException: " + e);
                }
                AlertManager.showInternetDialog();
            }
            if (word == null) {
                return word;
            }
        }

        // An old word is still returned now. The runnable fetches the same date again in the
        // background; fetchWordJson saves that result and does not hand it back here. Redirects in
        // the background task are dropped without a dialog.
        if (word != null && word.isOld()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchWordJson(langFrom, langTo, date);
                    } catch (HttpManager.RedirectException e) {
                        // Ignore
                    }
                }
            };
            GfAsyncTask.execute(runnable);
        }

        if (Utilities.debug) {
            Utilities.log("##### WordManager: getWord: word = " + word);
        }
        return word;
    }

    /**
     * Downloads and parses one word for the pair and date and saves it through dbHelper. Redirects
     * go up to the caller; an IOException is logged as a network error and any other exception,
     * such as malformed JSON, as a generic one. The result stays null unless parsing succeeded
     * before saveWord threw.
     */
    private static Word fetchWordJson(final String langFrom, final String langTo, final String date)
            throws HttpManager.RedirectException {
        String jsonString = null;
        Word word = null;
        String sourceUrl = getWotdUrl(langFrom, langTo, date);
        if (Utilities.debug) {
            Utilities.log("##### WordManager: fetchWordJson: sourceUrl = " + sourceUrl);
        }
        if (sourceUrl == null) {
            return null;
        }

        try {
            jsonString = HttpManager.getContentFromUrl(sourceUrl);
            if (Utilities.debug) {
                Utilities.log("##### WordManager: fetchWordJson: jsonString = " + jsonString);
            }
            JSONObject jsonObject = new JSONObject(jsonString);

            word = Word.getWord(jsonObject);
            if (Utilities.debug) {
                Utilities.log("##### WordManager: fetchWordJson: word = " + word);
            }
            dbHelper.saveWord(word);
        } catch (HttpManager.RedirectException re) {
            // Handling redirection in the upper hierarchy
            throw re;
        } catch (IOException e) {
            handleException(e, true, sourceUrl, jsonString);
        } catch (Exception e) {
            handleException(e, false, sourceUrl, jsonString);
        }
        return word;
    }

    private static String getWotdUrl(String langFrom, String langTo, String date) {
        // Math.random()*100 lies in [0,100), ceil maps it to 0..100, and the remainder by the 10
        // mirrors gives an index from 0 to 9; for example 0.437 becomes 43.7, then 44, then index
        // 4.
        int currentValue = (int) Math.ceil(Math.random() * 100) % WOTD_URLs.length;
        String URL = WOTD_URLs[currentValue];

        // Produces base + langFrom + "&langto=" + langTo + "&date=" + date, for example
        // ...langfrom=es&langto=en&date= followed by the date string.
        URL = new StringBuilder(URL)
                .append(langFrom)
                .append(PARAM_LANG_TO)
                .append(langTo)
                .append(PARAM_DATE)
                .append(date)
                .toString();
        return URL;
    }

    /**
     * Clears the shared flurryMap first, adds the URL and raw response only when they are known,
     * attaches the stack trace, and logs under Exception-Word-network for I/O failures or
     * Exception-Word otherwise.
     */
    private static void handleException(Exception re, boolean isNetworkException, final String sourceUrl,
                                        final String jsonString) {
        AnalyticsManager.flurryMap.clear();
        if (sourceUrl != null) {
            AnalyticsManager.flurryMap.put("sourceUrl", sourceUrl);
        }
        if (jsonString != null) {
            AnalyticsManager.flurryMap.put("jsonString", jsonString);
        }
        AnalyticsManager.addStackTraceToMap(re);
        String tag = "Exception-Word";
        if (isNetworkException) {
            tag = "Exception-Word-network";
        }
        AnalyticsManager.logEvent(tag, AnalyticsManager.flurryMap);
        re.printStackTrace();
    }

    /**
     * Loads the WOTD languages from preferences, falling back to defaults for unsupported ones.
     */
    private static void loadWotdLang() {
        // Values under WOTD_LANG and WOTD_LANG_LONG_NAME, which default to the device locale,
        // become the defaults for the WOTD_LANG_FROM keys, so a saved WOTD_LANG value is used when
        // WOTD_LANG_FROM was never saved.
        String langFromOld = TranslatorPreferences.getString(WOTD_LANG,
                LanguagesManager.getDefaultLocaleShort());
        String langFromLongNameOld = TranslatorPreferences.getString(
                WOTD_LANG_LONG_NAME, LanguagesManager.getDefaultLangLowercase());

        langFrom = TranslatorPreferences.getString(WOTD_LANG_FROM,
                langFromOld);
        langFromLongName = TranslatorPreferences.getString(
                WOTD_LANG_FROM_LONG_NAME, langFromLongNameOld);

        langTo = TranslatorPreferences.getString(WOTD_LANG_TO, "en");
        langToLongName = TranslatorPreferences.getString(WOTD_LANG_TO_LONG_NAME, "English");

        if (Utilities.debug) {
            Utilities.log("##### WordManager: loadWotdLang: langFromOld = " + langFromOld +
                    ", langFromLongNameOld = " + langFromLongNameOld +
                    ", langFrom = " + langFrom + ", langFromLongName = " + langFromLongName +
                    ", langTo = " + langTo + ", langToLongName = " + langToLongName);
        }

        // Only codes are checked, against the map's values; an unsupported source falls back to
        // es/Spanish and an unsupported target to en/English, and the long names are replaced too.
        // A device locale code missing from the map, with nothing saved, therefore gives Spanish.
        if (!wotdLanguages.containsValue(langFrom)) {
            langFrom = "es";
            langFromLongName = "Spanish";
        }

        if (!wotdLanguages.containsValue(langTo)) {
            langTo = "en";
            langToLongName = "English";
        }
    }

    /**
     * Writes the four WOTD_LANG_FROM and WOTD_LANG_TO keys with the current field values; no
     * validation happens here.
     */
    public static void saveWotdLang() {
        TranslatorPreferences.saveString(WOTD_LANG_FROM, langFrom);
        TranslatorPreferences.saveString(WOTD_LANG_FROM_LONG_NAME, langFromLongName);
        TranslatorPreferences.saveString(WOTD_LANG_TO, langTo);
        TranslatorPreferences.saveString(WOTD_LANG_TO_LONG_NAME, langToLongName);
    }

    /**
     * Maps display name to language code, and loadWotdLang checks codes against its values. It
     * must be filled before the later static block runs loadWotdLang, which Java's textual order
     * of static initializers ensures.
     */
    public static Map<String, String> wotdLanguages;
    static {
        wotdLanguages = new HashMap<String, String>();
        wotdLanguages.put("Arabic", "ar");
        wotdLanguages.put("Chinese", "zh");
        wotdLanguages.put("Dutch", "nl");
        wotdLanguages.put("English", "en");
        wotdLanguages.put("French", "fr");
        wotdLanguages.put("German", "de");
        wotdLanguages.put("Hebrew", "iw");
        wotdLanguages.put("Hindi", "hi");
        wotdLanguages.put("Indonesian", "id");
        wotdLanguages.put("Irish", "ga");
        wotdLanguages.put("Italian", "it");
        wotdLanguages.put("Japanese", "ja");
        wotdLanguages.put("Korean", "ko");
        wotdLanguages.put("Latin", "la");
        wotdLanguages.put("Norwegian", "no");
        wotdLanguages.put("Polish", "pl");
        wotdLanguages.put("Persian", "fa");
        wotdLanguages.put("Portuguese", "pt");
        wotdLanguages.put("Russian", "ru");
        wotdLanguages.put("Serbian", "sr");
        wotdLanguages.put("Spanish", "es");
        wotdLanguages.put("Swedish", "sv");
        wotdLanguages.put("Turkish", "tr");
        wotdLanguages.put("Urdu", "ur");
        wotdLanguages.put("Vietnamese", "vi");
    }

    // Language names in alphabetical order
    public static final String[] wotdLanguagesArray;

    static {
        // HashMap key order is unspecified, so the names are sorted to give an alphabetical list.
        List<String> list = new ArrayList<>(wotdLanguages.keySet());
        Collections.sort(list);
        wotdLanguagesArray = list.toArray(new String[list.size()]);
        // Runs last so the map it checks is already complete; the preferences are therefore read
        // once, when the class first loads.
        loadWotdLang();
    }
}
