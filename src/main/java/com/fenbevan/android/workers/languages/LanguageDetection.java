package com.fenbevan.android.workers.languages;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the profiles required for detecting languages
 */
public abstract class LanguageDetection {
    /**
     * Grows with every language loaded. The detector is rebuilt from the whole list each time.
     */
    private static List<LanguageProfile> profiles = new ArrayList<>(10);
    /**
     * A code is recorded before its profile is read, so a read that fails is not attempted again.
     */
    private static List<String> loadedCodes = new ArrayList<>(10);
    private static LanguageDetector detector = null;
    /**
     * Single-element list reused for each profile read. It relies on refreshDetector running under
     * ensureProfile's class lock.
     */
    private static List<String> codeList = new ArrayList<>(1);   // used when reading a language profile
    /**
     * Only the keys matter; the values are unused empty strings.
     */
    private static Map<String, String> supportedCodes = new HashMap<>(75);

    static {
        // language codes for which a detection profile may be loaded
        supportedCodes.put("af", "");
        supportedCodes.put("an", "");
        supportedCodes.put("ar", "");
        supportedCodes.put("ast", "");
        supportedCodes.put("be", "");
        supportedCodes.put("br", "");
        supportedCodes.put("ca", "");
        supportedCodes.put("bg", "");
        supportedCodes.put("bn", "");
        supportedCodes.put("cs", "");
        supportedCodes.put("cy", "");
        supportedCodes.put("da", "");
        supportedCodes.put("de", "");
        supportedCodes.put("el", "");
        supportedCodes.put("en", "");

        supportedCodes.put("es", "");
        supportedCodes.put("et", "");
        supportedCodes.put("eu", "");
        supportedCodes.put("fa", "");
        supportedCodes.put("fi", "");
        supportedCodes.put("fr", "");
        supportedCodes.put("ga", "");
        supportedCodes.put("gl", "");
        supportedCodes.put("gu", "");
        supportedCodes.put("he", "");
        supportedCodes.put("hi", "");
        supportedCodes.put("hr", "");
        supportedCodes.put("ht", "");
        supportedCodes.put("hu", "");
        supportedCodes.put("id", "");
        supportedCodes.put("is", "");
        supportedCodes.put("it", "");
        supportedCodes.put("ja", "");

        supportedCodes.put("km", "");
        supportedCodes.put("kn", "");
        supportedCodes.put("ko", "");
        supportedCodes.put("lt", "");
        supportedCodes.put("lv", "");
        supportedCodes.put("mk", "");
        supportedCodes.put("ml", "");
        supportedCodes.put("mr", "");
        supportedCodes.put("ms", "");
        supportedCodes.put("mt", "");
        supportedCodes.put("ne", "");
        supportedCodes.put("nl", "");
        supportedCodes.put("no", "");
        supportedCodes.put("oc", "");
        supportedCodes.put("pa", "");
        supportedCodes.put("pl", "");

        supportedCodes.put("pt", "");
        supportedCodes.put("ro", "");
        supportedCodes.put("ru", "");
        supportedCodes.put("sk", "");
        supportedCodes.put("sl", "");
        supportedCodes.put("so", "");
        supportedCodes.put("sq", "");
        supportedCodes.put("sr", "");
        supportedCodes.put("sv", "");
        supportedCodes.put("sw", "");
        supportedCodes.put("ta", "");
        supportedCodes.put("te", "");
        supportedCodes.put("th", "");
        supportedCodes.put("tl", "");
        supportedCodes.put("tr", "");
        supportedCodes.put("uk", "");
        supportedCodes.put("ur", "");
        supportedCodes.put("vi", "");
        supportedCodes.put("wa", "");
        supportedCodes.put("yi", "");

        supportedCodes.put("zh-CN", "");
        supportedCodes.put("zh-TW", "");
    }

    /**
     * Returns the language code of the input string; if the language of the string could not be reliably identified,
     * returns null
     * @param text text string whose language has to be detected
     * @return detected language code
     */
    public static String detectLanguage(CharSequence text) {
        // Stays null until at least one profile has been loaded.
        if (detector == null) return null;

        List<DetectedLanguage> list = detector.getProbabilities(text);
        if (Logger.enabled) Logger.log("### LanguageDetection: detectLanguage: detectedLanguageList = " + list);

        //- always choose the first value i.e. language with highest probability
        DetectedLanguage detectedLanguage;
        // Only the top candidate counts, and only above 0.8, so a top probability of 0.79 gives
        // null. getLanguage returns only the language part, so the "zh-CN" profile reports "zh".
        if ((list != null) && (list.size() != 0) && ((detectedLanguage = list.get(0)).getProbability() > 0.8)) {
            return detectedLanguage.getLocale().getLanguage();
        }

        return null;
    }

    /**
     * Refreshes the detector to include the profile for the provided language, if there is a profile for it
     * @param code language code for which detection support needs to be added
     */
    public synchronized static void ensureProfile(String code) {
        try {
            // A plain "zh" is served by the "zh-CN" profile.
            if ("zh".equals(code)) {
                code = "zh-CN";
            }

            // Codes without a profile are ignored without logging.
            if (!supportedCodes.containsKey(code)) {
                return;
            }

            // Logs when the profile could not be read or no detector exists afterwards.
            if (refreshDetector(code) < 0 || detector == null) {
                AnalyticsManager.logErrorWithException("exception",
                        "language detector could not find profile for language code " + code, null);
            }
        } catch (Exception e) {
            // Exceptions, including IOException from reading a profile, are logged and not
            // rethrown.
            AnalyticsManager.logErrorWithException("exception", code, e);
        }

    }

    /**
     * Refreshes the language detector to include the profile for this language code
     * @param inputTwoLetterLanguageCode two letter language code
     * @return 0 if detector already has all profiles requested; 1 if detector has been successfully updated; -1 if the
     * profile for the provided code could not be read
     * @throws IOException if reading the profile fails
     */
    private static int refreshDetector(String inputTwoLetterLanguageCode) throws IOException {
        boolean codeAlreadyLoaded = loadedCodes.contains(inputTwoLetterLanguageCode);

        if (Logger.enabled)
            Logger.log("### LanguageDetection: refreshLanguageDetectorWorker: inputTwoLetterLanguageCode = " +
                    inputTwoLetterLanguageCode + ", loadedTwoLetterLanguageCodes = " + loadedCodes +
                    ", detector = " + detector);

        // 0: the code is known and a detector exists.
        if (codeAlreadyLoaded && detector != null) {
            return 0;   // already loaded
        }

        // A known code with no detector skips the read and only rebuilds.
        if (!codeAlreadyLoaded) {
            loadedCodes.add(inputTwoLetterLanguageCode);

            codeList.clear();
            codeList.add(inputTwoLetterLanguageCode);

            List<LanguageProfile> v3Profiles = new LanguageProfileReader().read(codeList);
            // The code stays in loadedCodes even when this returns -1.
            if (v3Profiles == null || v3Profiles.size() == 0) {
                return -1;   // cannot add this profile
            }

            profiles.addAll(v3Profiles);
        }

        // The build cost grows with the number of profiles loaded so far.
        detector = LanguageDetectorBuilder.create(NgramExtractors.standard()).withProfiles(profiles).build();
        return 1;
    }
}
