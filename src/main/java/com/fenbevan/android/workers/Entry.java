/*
 * Holds one translation request and its result: source and target codes with their long names, the
 * input and translated text, romanizations, and language-detection results. Each language setter
 * resolves the long name and, the first time a code is seen in the process, schedules background
 * setup through a static registry. performTranslation clears earlier results, starts a timed
 * analytics event and hands this entry to TranslationManager. performPostTranslationTasks then
 * records the elapsed time and closes or logs the event. The mismatch-alert flag, the registry and
 * the event flag are static, so every Entry shares them.
 */
package com.fenbevan.android.workers;

import androidx.annotation.NonNull;

import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.android.workers.engine.TranslationManager;
import com.fenbevan.android.workers.languages.LanguageCodes;
import com.fenbevan.android.workers.languages.LanguageTable;
import com.fenbevan.android.workers.tts.TtsManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.NetworkUtils;
import com.fenbevan.utils.Utilities;

import chinese.pinyin.data.PinyinConverter;
import chinese.pinyin.data.PinyinDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Entry {
    /**
     * Value of engine that makes isOfflineEngine return true; ENGINE_OFFLINE_TWO below does the
     * same.
     */
    public static final String ENGINE_OFFLINE = "offline";
    public static final String ENGINE_OFFLINE_TWO = "offline-two";

    /**
     * Static, so one flag covers all entries; performPreTranslationTasks sets it back to false at
     * the start of every translation.
     */
    public static boolean alreadyShownLanguageMismatchAlert;
    /**
     * Used as a set of codes already passed to setupLanguage: only key presence matters, and the
     * stored values are empty strings.
     */
    private static Map<String, String> languagesMap = new HashMap<>(4);

    /**
     * False after each translation starts; the first performPostTranslationTasks call then ends
     * the timed event, and later calls log a plain event instead.
     */
    private static boolean timedEventLogged = false;

    /**
     * Unique name used to identify the engine or translation source
     */
    public String engine;

    /**
     * true if the translation operation was successful; false otherwise
     */
    public boolean success = false;

    /**
     * Set by setFetchStartTime and read only by updateFetchTime.
     */
    private transient long fetchStartTime;

    /**
     * Milliseconds between the start of the fetch and the end of the translation
     */
    private transient long urlFetchTime;

    private String LangFrom;

    private String LangTo;

    private String LangFromLong;

    private String LangToLong;

    private String FromText;

    private String TranslatedText;

    public String RomanizedFromText;

    public String RomanizedToText;

    /**
     * Suggested correction for the input text, if any
     */
    public String TypoSuggestion;

    /**
     * Language codes identified for the input text
     */
    public List<String> langIdentified = new ArrayList<>(4);

    /**
     * Confidence values corresponding to the detected language codes in the {@code langIdentified} list
     */
    public List<Double> langIdentifiedConfidence = new ArrayList<>(4);

    /**
     * Leaves every language field null; a setter or readSelectedLanguagesFromPrefs must fill them
     * before translating.
     */
    public Entry() {
    }

    /**
     * Emptying the registry makes setupLanguage run again for every code, and the next new code
     * triggers TranslationManager.reset once more.
     */
    public static void clearLanguagesMap() {
        languagesMap.clear();
    }

    /**
     * Null gives "" and script variants give their base code, e.g. "ja-romaji" → "ja" and
     * "zh-pinyin" → "zh"; any other code, including "auto", is returned unchanged.
     */
    public static String getConvertedLang(String language) {
        if (language == null) return "";
        if (language.equals("ja-hiragana")) {
            return "ja";
        } else if (language.equals("ja-katakana")) {
            return "ja";
        } else if (language.equals("ja-romaji")) {
            return "ja";
        } else if (language.equals("zh-pinyin")) {
            return "zh";
        }
        return language;
    }

    /**
     * Clears and refills the single shared AnalyticsManager.params map and returns that same map,
     * so each call overwrites what an earlier caller was given. Null romanizations appear as the
     * text "null" in the Romanized_To_From value.
     */
    private Map<String, String> getTranslationEventMap() {
        AnalyticsManager.params.clear();

        int usageCount = AppPreferences.getInt("usageCount", 0);
        AnalyticsManager.params.put("usageCount", String.valueOf(usageCount));
        AnalyticsManager.params.put("lang",
                this.getLangFromLong() + " to " + this.getLangToLong());
        AnalyticsManager.params.put("FromText", this.getFromText());
        AnalyticsManager.params.put("TranslatedText", this.getTranslatedText());
        AnalyticsManager.params.put("fetchTime", String.valueOf(this.urlFetchTime));
        AnalyticsManager.params.put("Romanized_To_From", this.RomanizedToText + " ---" + this.RomanizedFromText);
        AnalyticsManager.params.put("engine", String.valueOf(this.engine));

        NetworkUtils.logNetworkState();

        return AnalyticsManager.params;
    }

    /**
     * Resets the result fields before a new request so stale output from the previous run cannot
     * leak into it. The start time is taken before the timed event begins, so the event parameters
     * carry the previous urlFetchTime, not the new one.
     */
    private void performPreTranslationTasks(String actionType) {
        this.success = false;
        this.engine = null;

        timedEventLogged = false;

        this.setTranslatedText(null);
        this.TypoSuggestion = null;

        this.langIdentified.clear();
        this.langIdentifiedConfidence.clear();

        alreadyShownLanguageMismatchAlert = false;

        this.setFetchStartTime();

        AnalyticsManager.startTimedEvent(actionType, getTranslationEventMap());
    }

    private void setFetchStartTime() {
        this.fetchStartTime = System.currentTimeMillis();
    }

    /**
     * Instantiates objects needed during runtime for the supplied language code
     * @param code language code
     * @param entry Entry object passed on to the translation manager
     */
    private synchronized static void setupLanguage(final String code, final Entry entry) {
        // The code is marked before the task is scheduled, so a second call for the same code
        // returns at once, even while the first task is still waiting.
        if (languagesMap.get(code) != null) return;

        languagesMap.put(code, "");

        // done on the background scheduler
        Utilities.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (code.equals("zh-pinyin")) {
                    PinyinConverter.getInstance();
                    PinyinDictionary.getInstance();
                }
                // The entry is read when the task runs about 100 ms later, so it sees whatever
                // state the entry has at that moment, not at scheduling time.
                TranslationManager.translateDirect(entry);
                TtsManager.getInstance(getConvertedLang(code));
            }
        }, 100L, TimeUnit.MILLISECONDS);

        // the first language set up resets the translation manager
        if (languagesMap.size() == 1) {
            // Size 1 means this is the first code since startup or since clearLanguagesMap; the
            // reset runs on the calling thread while the scheduled task is still waiting out its
            // delay.
            TranslationManager.reset();
        }
    }

    /**
     * Elapsed milliseconds since setFetchStartTime; e.g. a start at 1000 and an end at 1350 give
     * 350. If no start was ever recorded, the start is 0 and the result is the whole current clock
     * value.
     */
    private void updateFetchTime() {
        this.urlFetchTime = System.currentTimeMillis() - this.fetchStartTime;
    }

    /**
     * Result state (success, engine) starts reset, and the detection lists start empty and are not
     * copied. The language setters find the codes already registered, so no new setup is
     * scheduled.
     */
    public Entry copy() {
        Entry copiedEntry = new Entry();
        copiedEntry.setFromText(this.getFromText());
        copiedEntry.setTranslatedText(this.getTranslatedText());
        copiedEntry.RomanizedFromText = this.RomanizedFromText;
        copiedEntry.RomanizedToText = this.RomanizedToText;
        copiedEntry.setLangFrom(this.getLangFrom());
        copiedEntry.setLangTo(this.getLangTo());
        copiedEntry.TypoSuggestion = this.TypoSuggestion;
        copiedEntry.success = false;
        copiedEntry.engine = null;

        return copiedEntry;
    }

    /**
     * Blank or null text is returned as "", so callers never get null; the same holds for
     * getTranslatedText.
     */
    public String getFromText() {
        return Utilities.isBlank(FromText) ? "" : FromText;
    }

    public void setFromText(String _fromText) {
        FromText = _fromText;
    }

    public String getLangFrom() {
        return this.LangFrom;
    }

    public String getLangFromForOCR() {
        // script variants such as ja-hiragana map to their base code
        return Entry.getConvertedLang(getLangFrom());
    }

    public String getLangFromForTranslation() {
        // script variants such as ja-hiragana map to their base code
        return Entry.getConvertedLang(getLangFrom());
    }

    public String getLangFromLong() {
        return this.LangFromLong;
    }

    /**
     * Returns "" when no long name is set; script variants of Japanese and Chinese report the base
     * language's name instead of their own long name.
     */
    public String getLangFromLongForTranslation() {
        if (this.LangFromLong == null) return "";
        if (this.LangFrom.equals("ja-hiragana")) {
            return "Japanese";
        } else if (this.LangFrom.equals("ja-katakana")) {
            return "Japanese";
        } else if (this.LangFrom.equals("ja-romaji")) {
            return "Japanese";
        } else if (this.LangFrom.equals("zh-pinyin")) {
            return "Chinese";
        }

        return this.LangFromLong;
    }

    public String getLangTo() {
        return this.LangTo;
    }

    public String getLangToForTranslation() {
        // script variants such as ja-hiragana map to their base code
        return Entry.getConvertedLang(getLangTo());
    }

    public String getLangToLong() {
        return this.LangToLong;
    }

    public String getTranslatedText() {
        return Utilities.isBlank(this.TranslatedText) ? "" : this.TranslatedText;
    }

    public void setTranslatedText(String _translatedText) {
        this.TranslatedText = _translatedText;
    }

    /**
     * A null engine, as after reset or copy, gives false.
     */
    public boolean isOfflineEngine() {
        return ENGINE_OFFLINE.equals(this.engine) || ENGINE_OFFLINE_TWO.equals(this.engine);
    }

    /**
     * Performs post-translation tasks like updating metrics like fetchTime
     * @param actionType name of the action performed by the user, e.g. button click, notification, etc.
     */
    public void performPostTranslationTasks(String actionType) {
        // Must run after performTranslation so that fetchStartTime belongs to the current request.
        this.updateFetchTime();
        Map<String, String> eventData = getTranslationEventMap();
        if (timedEventLogged) {
            AnalyticsManager.logEventWithParams(actionType, eventData);
        } else {
            AnalyticsManager.endTimedEvent(actionType, eventData);
        }
        timedEventLogged = true;
    }

    /**
     * The call order matters: state is reset and timing starts before the entry reaches
     * TranslationManager, and the callback is passed through unchanged.
     */
    public void performTranslation(String actionType, TranslationCallback translationCallback) {
        this.performPreTranslationTasks(actionType);
        Entry entry = this.getFixedFromLangAndToLang();
        if (Logger.enabled) Logger.log("##### Entry: performTranslation: entry = " + entry);
        TranslationManager.translate(entry, translationCallback);
    }

    /**
     * Keys are the prefix plus "langFrom" or "langTo", matching writeSelectedLanguagesToPrefs.
     * Missing values fall back to "en" and to the package's default code, and the setters schedule
     * setup for any newly seen code.
     */
    public void readSelectedLanguagesFromPrefs(String inputModePrefix) {
        this.setLangFrom(AppPreferences.getString(inputModePrefix + "langFrom", "en"));
        this.setLangTo(AppPreferences.getString(inputModePrefix + "langTo", LanguageTable.getDefaultCode()));

        if (Logger.enabled)
            Logger.log("##### Entry: readSelectedLanguagesFromPrefs: prefix = " + inputModePrefix +
                    ", langFrom = " + this.getLangFrom() + ", langTo = " + this.getLangTo() + ", langFromLongName = " +
                    this.getLangFromLong() + ", langToLongName = " + this.getLangToLong());
    }

    public void setLangFrom(String language) {
        // Null or unchanged input is ignored, so repeated calls with the same code neither change
        // fields nor reach setupLanguage.
        if (language != null && !language.equals(this.LangFrom)) {
            this.LangFrom = language;
            this.LangFromLong = LanguageCodes.getLongName(this.LangFrom);
            // When the lookup returns the input unchanged, the input is treated as a long name and
            // converted to its code; a null result becomes "auto" while LangFromLong keeps the
            // long name.
            if (this.LangFromLong.equals(this.LangFrom)) {
                this.LangFrom = LanguageCodes.getCode(this.LangFromLong);
            }
            if (this.LangFrom == null) {
                this.LangFrom = "auto";
            }
            // Setup gets the code as chosen, so zh-pinyin preloads the pinyin data; speech uses
            // the base code.
            setupLanguage(this.LangFrom, this);
        }
    }

    public void setLangTo(String language) {
        if (language != null && !language.equals(this.LangTo)) {
            this.LangTo = language;
            this.LangToLong = LanguageCodes.getLongName(this.LangTo);
            // Same name-to-code resolution as setLangFrom, but an unresolved value falls back to
            // the package's default target code instead of "auto".
            if (this.LangToLong.equals(this.LangTo)) {
                this.LangTo = LanguageCodes.getCode(this.LangToLong);
            }
            if (this.LangTo == null) {
                this.LangTo = LanguageTable.getDefaultCode();
                this.LangToLong = LanguageCodes.getLongName(language);
            }
            setupLanguage(this.LangTo, this);
        }
    }

    /**
     * @return this Entry object
     */
    private Entry getFixedFromLangAndToLang() {
        return this;
    }

    /**
     * The old source is saved first because setLangFrom overwrites it; each setter still skips a
     * value equal to its current one.
     */
    public void swapLanguages() {
        String tmp = this.getLangFrom();
        this.setLangFrom(this.getLangTo());
        this.setLangTo(tmp);
    }

    @NonNull
    @Override
    public String toString() {
        return "Entry[" +
                "Engine=" + this.engine + ", " +
                "Success=" + this.success + ", " +
                "LangFrom=" + this.LangFrom + ", " +
                "LangTo=" + this.LangTo + ", " +
                "LangFromLong=" + this.LangFromLong + ", " +
                "LangToLong=" + this.getLangToLong() + ", " +
                "FromText=" + this.getFromText() + ", " +
                "TranslatedText=" + this.getTranslatedText() + ", " +
                "TypoSuggestion=" + this.TypoSuggestion + ", " +
                "RomanizedFromText=" + this.RomanizedFromText + ", " +
                "RomanizedToText=" + this.RomanizedToText + ", " +
                "langIdentified=" + this.langIdentified + ", " +
                "langIdentifiedConfidence=" + this.langIdentifiedConfidence +
                "]";
    }

    public void writeSelectedLanguagesToPrefs(String inputModePrefix) {
        AppPreferences.putString(inputModePrefix + "langFrom", this.getLangFrom());
        AppPreferences.putString(inputModePrefix + "langTo", this.getLangTo());
        if (Logger.enabled)
            Logger.log("##### Entry: writeSelectedLanguagesToPrefs: prefix = " + inputModePrefix +
                    ", langFrom = " + this.getLangFrom() + ", langTo = " + this.getLangTo() + ", langFromLongName = " +
                    this.getLangFromLong() + ", langToLongName = " + this.getLangToLong());
    }

    /**
     * Takes only the languages from the given entry and starts every text and result field empty;
     * the source language is set before the target.
     */
    public Entry(Entry entry, String text) {
        this.setFromText(text);
        this.setTranslatedText("");
        this.RomanizedFromText = "";
        this.RomanizedToText = "";
        this.setLangFrom(entry.LangFrom);
        this.setLangTo(entry.LangTo);
        this.TypoSuggestion = "";
        this.success = false;
        this.engine = null;
    }

}
