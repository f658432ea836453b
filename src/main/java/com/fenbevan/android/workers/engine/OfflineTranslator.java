package com.fenbevan.android.workers.engine;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.offline.CacheEntry;
import com.fenbevan.android.workers.offline.OfflineService;
import com.fenbevan.android.workers.offline.ProviderManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.NetworkUtils;
import com.fenbevan.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Utility class handling translation via the offline translation engine.
 */
abstract class OfflineTranslator {

    /**
     * Set on the first translateEntry call. Until then useOfflineTranslator reports error 4
     * without looking for packages.
     */
    private static ProviderManager engine;

    /** This method finds a package for a specific language pair, such as en-es */
    private static CacheEntry findPackage(String fromLang, String toLang) {
        // Has no break, so when several packages match it returns the last one in list order.
        // Returns null when none match.
        CacheEntry pack = null;
        List<CacheEntry> packageList = engine.getPackages();
        for (CacheEntry item : packageList) {
            String from = item.getSourceLanguage().getCode();
            String to = item.getTargetLanguage().getCode();
            if (from.equals(fromLang) && to.equals(toLang)) {
                pack = item;
            }
        }
        return pack;
    }

    /** Find all of the packages originating from the specified language */
    private static List<CacheEntry> findPackagesFrom(String from) {
        // Always returns a list, which is empty rather than null when no package starts from this
        // language.
        List<CacheEntry> packs = new ArrayList<>(4);
        List<CacheEntry> packageList = engine.getPackages();
        for (CacheEntry item : packageList) {
            String f = item.getSourceLanguage().getCode();
            if (f.equals(from)) {
                packs.add(item);
            }
        }
        return packs;
    }

    /**
     * Map with package sizes for number comparison of package sizes.
     */
    private static HashMap<String, String> packageSizes = new HashMap<>();

    /**
     * Pairs each package leaving the source language with a package from its target to toLang,
     * giving pivot routes like en->es, es->ca. Returns null when there is no such route, and the
     * only route when there is one.
     */
    private static CacheEntry[] selectBestPair(
            List<CacheEntry> packagesList, String toLang) {

        List<CacheEntry[]> results = new ArrayList<>(10);

        for (CacheEntry firstLevel : packagesList) {
            String midLang = firstLevel.getTargetLanguage().getCode();
            CacheEntry secondLevel = findPackage(midLang, toLang);
            if (secondLevel != null) {
                results.add(new CacheEntry[]{firstLevel, secondLevel});
            }
        }

        if (results.size() == 0) {
            return null;
        }

        if (results.size() == 1) {
            return results.get(0);
        }

        // With two or more routes, a route is kept only if its sizes beat the running maxima,
        // which start at 0. If no size is known for any route, the first route is kept.
        CacheEntry[] found = results.get(0);
        int maxSize = 0, maxSourceSize = 0;

        int targetSize;
        int sourceSize;

        for (CacheEntry[] pair : results) {
            CacheEntry first = pair[0];
            CacheEntry second = pair[1];

            // Keys are "source-target" codes, the same format used in initPackageSizes.
            String sourceLangCode = first.getSourceLanguage().getCode() + "-" + first.getTargetLanguage().getCode();
            String sourceSizeString = packageSizes.get(sourceLangCode);
            String targetLangCode = second.getSourceLanguage().getCode() + "-" + second.getTargetLanguage().getCode();
            String targetSizeString = packageSizes.get(targetLangCode);

            if (Logger.enabled)
                Logger.log(" ### OfflineTranslator: getLangToPackages: " +
                        "sourceLangCode = " + sourceLangCode + ", " +
                        "sourceSizeString = " + sourceSizeString + ", " +
                        "targetLangCode = " + targetLangCode + ", " +
                        "targetSizeString = " + targetSizeString);

            // A pair missing from packageSizes gives Integer.valueOf(null), which throws
            // NumberFormatException, so unknown sizes count as -1 and never win.
            try {
                targetSize = Integer.valueOf(targetSizeString);
            } catch (NumberFormatException nfe) {
                targetSize = -1;
            }

            try {
                sourceSize = Integer.valueOf(sourceSizeString);
            } catch (NumberFormatException nfe) {
                sourceSize = -1;
            }

            if (targetSize > maxSize) {
                maxSize = targetSize;
                found = pair;
            }

            // Checked after the target size, so the winner is whichever route last raised either
            // maximum. Example: A (1288, 3232) then B (2992, 2224): B wins on source size even
            // though A's target is larger.
            if (sourceSize > maxSourceSize) {
                maxSourceSize = sourceSize;
                found = pair;
            }
        }

        return found;
    }

    /**
     * This method retrieves the packages that can be used for this entry.
     * A two-level engine is used here so that we can translate between
     * pairs of languages without a direct package. The entry is translated
     * first into an intermediate language for which an offline package exists.
     * The result of the first translation is then further translated into the
     * destination language.
     */
    private static CacheEntry[] getTwoLevelPackages(Entry entry) {
        List<CacheEntry> packagesList = findPackagesFrom(entry.getLangFrom());
        if (Logger.enabled)
            Logger.log("### OfflineTranslator: getTwoLevelPackages: packagesList = " +
                    packagesList);
        if (packagesList == null || packagesList.size() == 0) {
            return null;
        }

        String toLang = entry.getLangTo();
        CacheEntry[] found = selectBestPair(packagesList, toLang); // could be null
        if (Logger.enabled)
            Logger.log("### OfflineTranslator: getTwoLevelPackages: found = " +
                    (found != null ? Arrays.asList(found) : "no packages."));
        if (found != null) {
            // selectBestPair only ever builds two-element arrays, so this holds whenever found is
            // non-null.
            if (found.length == 2)
                return found;
        }
        return null;
    }

    /** Handles translation if a first level package is already installed. */
    private static int translateOffline(CacheEntry pack,
                                        TranslationCallback callback,
                                        Entry entry) {

        // Return codes: -2 means no direct package, so the caller tries a pivot route. -1 means
        // the package exists but is not installed. 0 means translation has started and the
        // listeners will report.
        if (pack == null) {
            return -2; // to trigger the second check
        }

        if (!pack.isInstalled()) {
            return -1;
        }

        String fromText = entry.getFromText();
        OfflineResultHandler okListener = new OfflineResultHandler(entry, callback);
        TranslationErrorHandler errListener = new TranslationErrorHandler(callback);
        pack.translate(fromText, okListener, errListener, false, false);

        return 0; // translation started
    }

    /** Handles translation if a second level package is already installed. */
    private static int handleSecondLevelOffline(
            TranslationCallback callback, Entry entry) {
        CacheEntry[] found = getTwoLevelPackages(entry);
        if (Logger.enabled)
            Logger.log("### OfflineTranslator: handleSecondLevelOffline: found = " +
                    (found != null ? Arrays.asList(found) : "no packages."));
        if (found != null && found.length == 2) {
            CacheEntry firstLevel = found[0];
            CacheEntry secondLevel = found[1];
            if (firstLevel.isInstalled() && secondLevel.isInstalled()) {
                String fromText = entry.getFromText();
                // The first package translates the source text. The listener is given the second
                // package, the entry and the caller's callback.
                PivotTranslationStep okListener =
                        new PivotTranslationStep(secondLevel, entry, callback);
                TranslationFailureHandler errListener =
                        new TranslationFailureHandler(callback);
                firstLevel.translate(fromText, okListener, errListener, false, false);
                return 0;
            } else {
                // Packages are not ready yet: schedule a task for them after a delay.
                // Runs one second later on the main thread.
                Runnable r = new ScheduledTranslationTask(firstLevel, secondLevel);
                Utilities.mainHandler.postDelayed(r, 1_000L);

                // The caller reports the error.
                return -1;
            }
        }

        // -2 means no pivot route exists at all.
        return -2;
    }

    /**
     * Encapsulates the offline preparation flow including:
     *  - Looking up offline packages for the specified language pair.
     *  - Queueing download/install requests for offline translation packages
     *    when they are missing.
     */
    static void translateEntry(Entry entry) {
        // A null entry is ignored and nothing is reported.
        if (entry == null) {
            return;
        }

        try {
            // The size table is filled together with the engine, so selectBestPair can rank routes
            // from the first call onward.
            if (engine == null) {
                engine = ProviderManager.getInstance(AppContext.getAppContext());
                initPackageSizes();
            }

            final CacheEntry firstLevel = findPackage(
                    entry.getLangFrom(), entry.getLangTo()); // from->to
            // The reverse direction is also downloaded, even though only from->to is used for
            // translating.
            final CacheEntry reverseLevel = findPackage(
                    entry.getLangTo(), entry.getLangFrom()); // to->from

            // Download the direct packages for both directions if they are missing.
            downloadPackages(firstLevel, reverseLevel);

            // If a direct package exists, no two-level packages are needed.
            if (firstLevel != null)
                return;

            // Pivot routes are considered only when no direct package is listed, whether installed
            // or not.
            final CacheEntry[] secondLevel = getTwoLevelPackages(entry);

            // If no two-level packages exist, there is nothing more to download.
            if (secondLevel == null || secondLevel.length != 2)
                return;

            // Download the two-level packages if they are missing.
            downloadPackages(secondLevel[0], secondLevel[1]);
        } catch (Exception e) {
            // Every failure here is only logged. The caller gets no signal.
            AnalyticsManager.logErrorWithException("translation-exception", null, e);
        }
    }

    /** Download and install packages where available and missing. */
    static void downloadPackages(OfflineService first, OfflineService second) {
        // Do not bother performing network operations if there's no network.
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network nothing is queued, and nothing here retries later.
            return;
        }

        // Only non-null packages that are not yet installed are queued, so at most two.
        final List<OfflineService> packages = new ArrayList<>(2);
        if (first != null && !first.isInstalled())
            packages.add(first);
        if (second != null && !second.isInstalled())
            packages.add(second);

        // Do not perform download & install unless at least one of the packages
        // is missing.
        if (packages.size() <= 0) {
            return;
        }

        // Download and install the missing packages.
        ProviderManager.downloadAndInstall(packages,
                new InstallProgressListener(),
                new InstallSuccessListener(),
                new TranslationErrorLogger());
    }

    /**
     * Runs once and does nothing on later calls. Values are sizes as decimal strings, parsed in
     * selectBestPair. A route whose "source-target" key is missing here ranks as -1.
     */
    private static void initPackageSizes() {
        if (packageSizes.size() > 0) {
            // Already filled.
            return;
        }

        packageSizes.put("af-nl", "480");
        packageSizes.put("an-es", "1272");
        packageSizes.put("ar-mt", "664");
        packageSizes.put("ast-es", "3024");
        packageSizes.put("ca-en", "2016");
        packageSizes.put("ca-en_US", "2016");
        packageSizes.put("ca-eo", "1376");
        packageSizes.put("ca-es", "2312");
        packageSizes.put("ca-fr", "784");
        packageSizes.put("ca-oc", "1216");
        packageSizes.put("ca-oc_aran", "1176");
        packageSizes.put("ca-pt", "544");
        packageSizes.put("cs-pl", "1520");
        packageSizes.put("en-ca", "2992");
        packageSizes.put("en-eo", "1176");
        packageSizes.put("en-es", "3232");
        packageSizes.put("en-gl", "2456");
        packageSizes.put("eo-en", "1288");
        packageSizes.put("es-an", "1072");
        packageSizes.put("es-ast", "2184");
        packageSizes.put("es-ca", "2296");
        packageSizes.put("es-en", "2224");
        packageSizes.put("es-en_US", "2224");
        packageSizes.put("es-eo", "1328");
        packageSizes.put("es-fr", "1936");
        packageSizes.put("es-gl", "696");
        packageSizes.put("es-it", "728");
        packageSizes.put("es-oc", "864");
        packageSizes.put("es-oc_aran", "840");
        packageSizes.put("es-pt", "848");
        packageSizes.put("es-pt_BR", "848");
        packageSizes.put("eu-en", "2912");
        packageSizes.put("eu-es", "3128");
        packageSizes.put("fr-ca", "1040");
        packageSizes.put("fr-eo", "3936");
        packageSizes.put("fr-es", "2008");
        packageSizes.put("fra-por", "1672");
        packageSizes.put("gl-en", "1616");
        packageSizes.put("gl-es", "624");
        packageSizes.put("gl-pt", "864");
        packageSizes.put("hin-urd", "384");
        packageSizes.put("ht-en", "400");
        packageSizes.put("id-ms", "584");
        packageSizes.put("it-ca", "1584");
        packageSizes.put("it-es", "784");
        packageSizes.put("mkd-hbs_BS", "680");
        packageSizes.put("mkd-hbs_HR", "680");
        packageSizes.put("mkd-hbs_SR", "680");
        packageSizes.put("ms-id", "576");
        packageSizes.put("mt-he", "944");
        packageSizes.put("nl-af", "440");
        packageSizes.put("oc-ca", "1480");
        packageSizes.put("oc-es", "1984");
        packageSizes.put("oc_aran-ca", "1392");
        packageSizes.put("oc_aran-es", "1360");
        packageSizes.put("pl-cs", "880");
        packageSizes.put("por-fra", "1608");
        packageSizes.put("pt-es", "848");
        packageSizes.put("pt-gl", "952");
        packageSizes.put("ro-es", "1496");
        packageSizes.put("srd-cat", "264");
        packageSizes.put("sv-da", "456");
        packageSizes.put("urd-hin", "648");
        packageSizes.put("val-ca-es", "2312");
        packageSizes.put("val-en-ca", "2984");
        packageSizes.put("val-es-ca", "2280");
    }

    /**
     * Searches for a valid offline service to translate an Entry, then invokes
     * the offline translation service to complete the request.
     */
    static void useOfflineTranslator(Entry entry, TranslationCallback callback) {
        // Cannot do offline translation if engine is not initialized.
        if (engine == null) {
            // Error code 4 is used for every offline failure in this class.
            callback.onError(4, null);
            return;
        }

        // If possible, translate the entry using a first-level service.
        final CacheEntry pack = findPackage(entry.getLangFrom(), entry.getLangTo());
        if (Logger.enabled)
            Logger.log("### OfflineTranslator: useOfflineTranslator: activePackage = " +
                    pack);
        // The direct package is tried first. Pivot routes are used only when no direct package is
        // listed.
        int result = OfflineTranslator.translateOffline(pack, callback, entry);

        // If no first-level package exists, try a second-level translation
        // through an intermediate language.
        if (result == -2) {
            result = OfflineTranslator.handleSecondLevelOffline(callback, entry);
        }

        // If no offline service could be used, report an error.
        if (result != 0) {
            callback.onError(4, null);
        }
    }
}
