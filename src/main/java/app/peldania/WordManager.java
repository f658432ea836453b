/*
 * Looks up the word of the day for the chosen language pair and date, first in the local database
 * and then, when missing or stale, by downloading it in the background. getWord returns what the
 * database holds right away and schedules FetchWordTask, which calls fetchWordJson to pick a
 * random host, fetch JSON, save it through the DAO and hand it to the listener. The pair lives in
 * static fields loaded from preferences at class initialization; saveLanguages writes them back.
 * The DAO is created by getWord, so fetchWordJson relies on getWord having run first.
 */
package app.peldania;

import com.fenbevan.android.workers.languages.LanguageTable;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.HttpManager;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.NetworkUtils;
import com.fenbevan.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class WordManager {
  /**
   * Each entry ends with the source-language query key, so the code is appended directly; one
   * entry is picked at random per request.
   */
  private static final String[] FETCH_URLS = {
      "https://word-host1.example/fetch_word?langfrom=",
      "https://word-host2.example/fetch_word?langfrom=",
      "https://word-host3.example/fetch_word?langfrom=",
      "https://word-host4.example/fetch_word?langfrom=",
      "https://word-host6.example/fetch_word?langfrom=",
      "https://word-host7.example/fetch_word?langfrom=",
      "https://word-host8.example/fetch_word?langfrom=",
      "https://word-host9.example/fetch_word?langfrom=",
      "https://word-host10.example/fetch_word?langfrom=",
      "https://word-mirror.example/fetch_word?langfrom=",
  };

  /**
   * Query fragments joined to the host URL; used only through string concatenation.
   */
  private static final Object DATE_PARAM = "&date=";
  private static final Object LANG_TO_PARAM = "&langto=";

  /**
   * Display names of every language in LANG_CODES, filled and sorted by the static block below.
   */
  public static final String[] LANGUAGE_NAMES;
  /**
   * Maps display name to the code sent to the service; loadLanguages keeps a stored code only if
   * it is one of these values.
   */
  public static Map<String, String> LANG_CODES = new HashMap<>();
  static {
    LANG_CODES.put("Arabic", "ar");
    LANG_CODES.put("Chinese", "zh");
    LANG_CODES.put("Dutch", "nl");
    LANG_CODES.put("English", "en");
    LANG_CODES.put("Filipino/Tagalog", "tl");
    LANG_CODES.put("French", "fr");
    LANG_CODES.put("German", "de");
    LANG_CODES.put("Hebrew", "iw");
    LANG_CODES.put("Hindi", "hi");
    LANG_CODES.put("Indonesian", "id");
    LANG_CODES.put("Irish", "ga");
    LANG_CODES.put("Italian", "it");
    LANG_CODES.put("Japanese", "ja");
    LANG_CODES.put("Korean", "ko");
    LANG_CODES.put("Latin", "la");
    LANG_CODES.put("Norwegian", "no");
    LANG_CODES.put("Polish", "pl");
    LANG_CODES.put("Persian", "fa");  // Farsi
    LANG_CODES.put("Portuguese", "pt");
    LANG_CODES.put("Russian", "ru");
    LANG_CODES.put("Serbian", "sr");
    LANG_CODES.put("Spanish", "es");
    LANG_CODES.put("Swedish", "sv");
    LANG_CODES.put("Turkish", "tr");
    LANG_CODES.put("Urdu", "ur");
    LANG_CODES.put("Vietnamese", "vi");
    // The sort is needed because HashMap key order is unspecified.
    List<String> lst = new ArrayList<>(LANG_CODES.keySet());
    Collections.sort(lst);
    LANGUAGE_NAMES = lst.toArray(new String[0]);
  }

  /**
   * Created on the first getWord call and reused afterwards.
   */
  private static WordDao dao = null;

  /**
   * Current language pair as codes and display names; set by loadLanguages, written back by
   * saveLanguages.
   */
  static String langFromLongName;
  static String langToLongName;
  static String langFrom;
  static String langTo;

  static {
    // Runs after the LANG_CODES block above because static initializers run in textual order, and
    // loadLanguages checks codes against that map.
    loadLanguages();
  }

  private static void fetchInBackground(String date, WordListener listener) {
    Utilities.scheduler.submit(new FetchWordTask(date, listener));
  }

  /**
   * Builds a URL for the current pair, shows the offline dialog and stops when there is no
   * network, otherwise downloads, parses, stores and notifies. A redirect is rethrown; any other
   * failure shows the offline dialog if it is a network error and then goes to reportError.
   */
  static void fetchWordJson(String date, WordListener listener) throws HttpManager.RedirectException {
    String sourceUrl = buildFetchUrl(langFrom, langTo, date);
    if (Logger.enabled) {
      Logger.log("##### WordManager: fetchWordJson: sourceUrl = " + sourceUrl);
    }
    // A null URL from AppPreferences.serviceUrl ends the fetch with no request.
    if (sourceUrl == null) return;
    // Declared outside the try so a parse failure can report the raw body.
    String jsonString = null;
    try {
      if (!NetworkUtils.isNetworkAvailable()) {
        DialogHelper.showOfflineModeDialogOnUiThread();
        return;
      }
      jsonString = HttpManager.getBody(sourceUrl);
      if (Logger.enabled) {
        Logger.log("##### WordManager: fetchWordJson: jsonString = " + jsonString);
      }
      WordOfDay word = WordOfDay.fromJson(new JSONObject(jsonString));
      if (Logger.enabled) {
        Logger.log("##### WordManager: fetchWordJson: word = " + word);
      }
      // Saved before the listener runs, so a later getWord finds it in the database.
      dao.saveWord(word);
      if (listener != null) listener.onWordLoaded(word);
    } catch (HttpManager.RedirectException ex) {
      // Caught ahead of the generic handler so FetchWordTask receives it.
      throw ex;
    } catch (Exception ex) {
      // An unreachable host shows the offline message on the current activity, if any.
      if (Utilities.isNetworkError(ex)) DialogHelper.showOfflineModeDialogOnUiThread();
      reportError(ex, sourceUrl + ";  " + jsonString);
    }
  }

  /**
   * Today's word with no callback; a needed fetch still runs, but nothing is notified.
   */
  public static WordOfDay getWotd() {
    return getWord(Utilities.getTodaysDate(), null);
  }

  public static WordOfDay getWotdWithListener(WordListener listener) {
    return getWord(Utilities.getTodaysDate(), listener);
  }

  /**
   * Returns the cached word even when stale while a refresh runs in the background; returns null
   * when nothing usable is stored, or after reporting any thrown error.
   */
  static WordOfDay getWord(String date, WordListener listener) {
    try {
      if (dao == null) {
        dao = new WordDao();
      }
      WordOfDay word = dao.findWord(langFrom, langTo, date);
      if (Logger.enabled) {
        Logger.log("##### WordManager: getWord: from db: word = " + (word == null ? "null" : word));
      }
      if (word == null || word.isStale()) {
        fetchInBackground(date, listener);
      }
      if (Logger.enabled) {
        Logger.log("##### WordManager: getWord: word = " + word);
      }
      return word;
    } catch (Exception ex) {
      reportError(ex, null);
      return null;
    }
  }

  private static String buildFetchUrl(String langFrom, String langTo, String date) {
    // Math.random is in [0, 1), so n runs from 0 to 100 and n % 10 spreads 1 to 100 evenly over
    // the ten hosts; n = 37 picks index 7.
    int n = (int) Math.ceil(Math.random() * 100);
    String fromUrl = FETCH_URLS[ n % FETCH_URLS.length];
    return AppPreferences.serviceUrl(fromUrl + langFrom + LANG_TO_PARAM + langTo + DATE_PARAM + date);
  }

  /**
   * Network errors and any IOException are dropped; other failures go to analytics with the URL
   * and body when given.
   */
  private static void reportError(Exception ex, String sourceUrl) {
    if (Utilities.isNetworkError(ex)) return;
    if (ex instanceof IOException) return;
    // The shared params map is cleared so earlier events' values are not sent again.
    AnalyticsManager.params.clear();
    if (sourceUrl != null) {
      AnalyticsManager.params.put("sourceUrl", sourceUrl);
    }
    AnalyticsManager.addThrowableParams(ex);
    AnalyticsManager.logEventWithParams("Exception-Word", AnalyticsManager.params);
    if (Logger.enabled) {
      Logger.logException(ex);
    }
  }

  /**
   * The source code falls back in two steps: the wotdLangFrom key, then the older wotdLang key,
   * then the language table's default. With only wotdLang = "fr" stored, langFrom becomes fr.
   */
  private static void loadLanguages() {
    String defaultCode = LanguageTable.getDefaultCode();
    String defaultLongName =  LanguageTable.getDefaultName();

    String langFromOld = AppPreferences.getString("wotdLang", defaultCode);
    String langFromLongNameOld = AppPreferences.getString("wotdlangLongName", defaultLongName);

    langFrom = AppPreferences.getString("wotdLangFrom", langFromOld);
    langFromLongName = AppPreferences.getString("wotdLangFromLongName", langFromLongNameOld);

    langTo = AppPreferences.getString("wotdLangTo", "en");
    langToLongName = AppPreferences.getString("wotdLangToLongName", "English");

    if (Logger.enabled) {
      Logger.log("##### WordManager: loadWotdLang: "
                 + "langFromOld = " + langFromOld
                 + ", langFromLongNameOld = " + langFromLongNameOld
                 + ", langFrom = " + langFrom
                 + ", langFromLongName = " + langFromLongName
                 + ", langTo = " + langTo
                 + ", langToLongName = " + langToLongName
              );
    }
    // A code outside LANG_CODES, such as a language-table default not in the map, resets the
    // source to Spanish; the fallback is not written to preferences here.
    if (!LANG_CODES.containsValue(langFrom)) {
      langFrom = "es";
      langFromLongName =  "Spanish";
    }
    if (!LANG_CODES.containsValue(langTo)) {
      langTo = "en";
      langToLongName = "English";
    }
  }
  
  /**
   * Writes only the newer keys; once they exist, loadLanguages no longer reaches the older
   * wotdLang keys.
   */
  static void saveLanguages() {
    AppPreferences.putString("wotdLangFrom", langFrom);
    AppPreferences.putString("wotdLangFromLongName", langFromLongName);
    AppPreferences.putString("wotdLangTo", langTo);
    AppPreferences.putString("wotdLangToLongName", langToLongName);
  }
}
