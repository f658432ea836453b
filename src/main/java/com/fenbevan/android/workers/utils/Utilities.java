/*
 * Gathers app-wide static helpers: package and version info, date strings, store links, a support
 * and referral email flow, a cache directory chosen on first use, a screen-size check and
 * screenshot capture. Several helpers read static state that must be set first: setAppVersionInfo
 * fills PACKAGE_NAME and the version fields, BuildConfig_FLAVOR must be assigned before the
 * store-link methods run, and the current activity comes from GfContextManager. contactUs chains
 * getAppInfoString, a screenshot written to external storage and exposed through FileProvider, and
 * sendEmail's chooser. getRootDir probes candidate cache directories once and keeps the result in
 * sRootDir.
 */
package com.fenbevan.android.workers.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.fenbevan.android.workers.Constants;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.TranslatorPreferences;
import com.fenbevan.utils.LocationUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class Utilities {
    /**
     * Null until setAppVersionInfo runs; getAppInstallUri and getAppInfoString embed it as it
     * stands.
     */
    public static String PACKAGE_NAME = null;
    /**
     * These defaults stay if setAppVersionInfo is never called or its package lookup fails.
     */
    public static String APP_VERSION_NAME = "Unknown";
    public static int APP_VERSION_CODE = -9999;
    public static final String EMPTY = "";
    public static final String SPACE = " ";
    public static final String NEWLINE = "\n";
    /**
     * log prints to System.err only while this is true; callers also check it first so the message
     * string is never built when it is false.
     */
    public static boolean debug;
    public static Timer timer = new Timer();
    /**
     * Created when the class loads; the no-argument Handler binds to that thread's Looper and
     * throws if the thread has none, so the class must first be touched from a thread with a
     * Looper, such as the main thread.
     */
    public static Handler handler = new Handler();
    /**
     * Must be set before isAmazonInstall, getAppInstallUri or getBrowserUrl is called, because
     * isAmazonInstall calls startsWith on it directly.
     */
    public static String BuildConfig_FLAVOR = null;
    public static int BuildConfig_DEFAULT_TAB_INDEX = -1;
    public static void log(String string) {
        if (debug) {
            System.err.println(string);
        }
    }

    /**
     * Opens a chooser for a send intent carrying subject, body, one recipient and an optional
     * attachment; referFriends passes a null recipient. Any failure, including a missing activity
     * from GfContextManager, is logged under the tag "refer" whichever caller started it.
     */
    public static void sendEmail(String to, String subject, String msg, Uri imageUri) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // EXTRA_STREAM is added only when a URI is given, as contactUs does with its
            // screenshot.
            if (imageUri != null) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            }
            GfContextManager.getActivity().startActivity(android.content.Intent
                    .createChooser(emailIntent, "Email:"));
        } catch (Exception e) {
            AnalyticsManager.logException("refer", Locale.getDefault().getCountry(), e);
            e.printStackTrace();
        }
    }

    /**
     * One formatter with a US locale turns dates into yyyy-MM-dd strings, the form WordManager
     * sends as its date parameter.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Adds n days to the current date, so n = -3 gives the day three days before today and n = 0
     * gives today.
     */
    public static String getDateNDaysAgoString(int n) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.add(Calendar.DATE, n);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Returns today as yyyy-MM-dd, or null if formatting throws; WordManager.getWord passes the
     * result straight to its lookup.
     */
    public static String getTodaysDate() {
        String dateString = null;
        try {
            Date date = Calendar.getInstance(Locale.US).getTime();
            dateString = dateFormat.format(date);
            if (debug) {
                Utilities.log("Word: isTodaysDate: today = " + dateString);
            }
        } catch (Exception e) {
            AnalyticsManager.logException("Exception-Word-getTodaysDate", null, e);
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Amazon flavors always get the Amazon store URL. Otherwise a market: URI names either the
     * fixed upgrade package or this app's PACKAGE_NAME, which reads as "null" before
     * setAppVersionInfo has run.
     */
    public static String getAppInstallUri(boolean isUpgrade) {
        if (Utilities.isAmazonInstall()) {
            return Constants.AMAZON_STORE_URL;
        } else {
            String URI = "market://details?id=";
            if(isUpgrade) {
                URI = URI + "com.fenbevan.android.translator.enes.b";
            } else {
                URI = URI + PACKAGE_NAME;
            }
            return URI;
        }
    }

    /**
     * Fills the package and version fields that the store, support and email helpers read. If the
     * lookup fails, PACKAGE_NAME is still set because it is assigned before the lookup, but the
     * version fields keep their defaults.
     */
    public static void setAppVersionInfo(Context context) {
        try {
            PACKAGE_NAME = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            APP_VERSION_NAME = pInfo.versionName;
            APP_VERSION_CODE = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsManager.logException("Exception-Utilities-getAppVersionName", null, e);
            e.printStackTrace();
        }
    }

    /**
     * Strings of only whitespace count as empty, so "  " returns true, as does null.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isOfflineDictionarySupported() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isAmazonInstall() {
        return BuildConfig_FLAVOR.startsWith("amazon");
    }

    private static boolean sIsDiskCacheAvailable = false;

    /**
     * Tries cache roots in order: the external cache dir when media is mounted, then the internal
     * cache dir, then a .nomedia directory under public Downloads, stopping at the first one
     * checkCacheWritable marks available. It returns at once if a usable root is already known. If
     * none works, an Exception-no-cache event records the storage state and country.
     */
    private static void initializeCacheDir() {
        if (sIsDiskCacheAvailable && sRootDir != null) {
            return;
        }
        sIsDiskCacheAvailable = false;
        final Context appContext = GfContextManager.getAppContext();
        File exernalEcternalCacheDir = null;

        if (debug) {
            log("##### Utilities: initializeCacheDir: Environment.getExternalStorageState() = "
                + Environment.getExternalStorageState());
        }
        // getExternalCacheDir is queried only while storage is mounted; otherwise null goes on to
        // checkCacheWritable, which ignores it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            exernalEcternalCacheDir = appContext.getExternalCacheDir();
        }
        checkCacheWritable(exernalEcternalCacheDir);
        if (debug) {
            log("##### Utilities: initializeCacheDir: sIsDiskCacheAvailable = " + sIsDiskCacheAvailable
                + ", getExternalCacheDir() = " + appContext.getExternalCacheDir());
        }

        if (sIsDiskCacheAvailable == false) {
            checkCacheWritable(appContext.getCacheDir());
            if (debug) {
                log("##### Utilities: initializeCacheDir: sIsDiskCacheAvailable = " + sIsDiskCacheAvailable
                    + ", appContext.getCacheDir() = " + appContext.getCacheDir());
            }
            if (sIsDiskCacheAvailable == false) {
                File externalStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".nomedia");
                checkCacheWritable(externalStorageDir);
                if (debug) {
                    log("##### Utilities: initializeCacheDir: sIsDiskCacheAvailable = " + sIsDiskCacheAvailable
                            + ", exernal storage dir = " + externalStorageDir);
                }

                if (sIsDiskCacheAvailable == false) {
                    // flurryMap is shared, so it is cleared before filling to drop entries left
                    // from earlier events.
                    AnalyticsManager.flurryMap.clear();
                    AnalyticsManager.flurryMap.put("storage-state", Environment.getExternalStorageState());
                    AnalyticsManager.flurryMap.put("country", Locale.getDefault().getCountry());
                    AnalyticsManager.flurryMap.put("sRootDir", "" + sRootDir);
                    AnalyticsManager.logEvent("Exception-no-cache", AnalyticsManager.flurryMap);
                }

            }
        }
    }

    /**
     * For a non-null rootDir, sets sIsDiskCacheAvailable from whether it exists and stores it in
     * sRootDir even when it does not exist, so sRootDir ends up as the last non-null candidate
     * checked. If creating .nomedia throws, the event is logged and neither field changes. A null
     * rootDir changes nothing.
     */
    private static void checkCacheWritable(File rootDir) {
        if (debug) {
            log("##### Utilities: checkCacheWritable: rootDir = " + rootDir);
        }

        if (rootDir != null) {
            if (debug) {
                log("##### Utilities: checkCacheWritable: rootDir.mkdirs() = " + rootDir.mkdirs());
            }
            // mkdirs returns true only when it creates the directory now, so an existing directory
            // skips the .nomedia step and goes straight to the exists check.
            if (rootDir.mkdirs()) {
                File nomedia = new File(rootDir.getAbsolutePath(), ".nomedia");
                try {
                    nomedia.createNewFile();
                    nomedia.deleteOnExit();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("GreenLife-cache", "Failed creating .nomedia file!", e);
                    AnalyticsManager.flurryMap.clear();
                    AnalyticsManager.flurryMap.put("storage-state", Environment.getExternalStorageState());
                    AnalyticsManager.flurryMap.put("country", Locale.getDefault().getCountry());
                    AnalyticsManager.flurryMap.put("rootDir", "" + rootDir);
                    AnalyticsManager.flurryMap.put("mkdirs", "" + rootDir.exists());
                    AnalyticsManager.flurryMap.put("mkdirs", "" + rootDir.mkdirs());
                    AnalyticsManager.addStackTraceToMap(e);
                    AnalyticsManager.logEvent("Exception-no-cache", AnalyticsManager.flurryMap);
                    return;
                }
            }
            sIsDiskCacheAvailable = rootDir.exists();
            sRootDir = rootDir;
        }
    }

    private static File sRootDir = null;

    /**
     * Initializes only while sRootDir is null; once any candidate has been stored, that value is
     * returned on every later call, even when sIsDiskCacheAvailable is false.
     */
    public static File getRootDir() {
        if (sRootDir == null) {
            initializeCacheDir();
        }
        return sRootDir;
    }

    public static boolean isWifiConnected(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reflects only the Wi-Fi network's state from ConnectivityManager, not whether another
        // network such as mobile data is up.
        return wifiInfo.isConnected();
    }

    private static String APP_DISPLAY_NAME = "Talking Translator/Dictionary";

    /**
     * Builds the device block for a support email: nine leading newlines, then OS release, SDK
     * level, maker, model, product, package, seven usage counters from preferences and the
     * location string. The usage part reads like ", t12, w3, p0, d5, f0, c1, o2". Each call also
     * logs a contact-us analytics event.
     */
    public static String getAppInfoString() {
        String location = LocationUtils.getLocationString();

        int usageCountTranslator = TranslatorPreferences.getInt("usageCount", 0);
        int usageCountWotd = TranslatorPreferences.getInt("WotdUsageCount", 0);
        int usageCountPhrase = TranslatorPreferences.getInt("DORBENO_USAGE_COUNT", 0);
        int usageCountDictionary = TranslatorPreferences.getInt("DICTIONARY_USAGE_COUNT", 0);
        int usageCountFlashcards = TranslatorPreferences.getInt("FLASHCARDS_USAGE_COUNT", 0);
        int usageCountCurrency = TranslatorPreferences.getInt("CURRENCY_USAGE_COUNT", 0);
        int usageCountOCR = TranslatorPreferences.getInt("OcrUsageCount", 0);
        String usage = ", t" + usageCountTranslator + ", w" + usageCountWotd + ", p" + usageCountPhrase
                + ", d" + usageCountDictionary + ", f" + usageCountFlashcards +
                ", c" + usageCountCurrency + ", o" + usageCountOCR;

        AnalyticsManager.logEvent("contact-us");
        String msg = "\n\n\n\n\n\n\n\n\n" + Build.VERSION.RELEASE + ", " + Build.VERSION.SDK_INT + ", "
                + Build.MANUFACTURER + ", " + Build.MODEL + ", " + Build.PRODUCT + ", " + PACKAGE_NAME + usage + ", " + location + "\n\n";
        return msg;
    }

    /**
     * The screenshot is taken while the argument list is evaluated, before the chooser opens, so
     * it shows the current screen; the subject combines the display name and version name.
     */
    public static void contactUs() {
        String msg = Utilities.getAppInfoString();
        String subject = APP_DISPLAY_NAME + " - " + APP_VERSION_NAME;
        Utilities.sendEmail("support@translator.example", subject, msg, getUriForScreenshot());
    }

    /**
     * Sends no recipient and no attachment; the body links to the store chosen by getBrowserUrl.
     */
    public static void referFriends() {
        AnalyticsManager.logEvent("refer");
        String msg = "\n\nI enjoy '" + Utilities.APP_DISPLAY_NAME + "' on Android. Check it out. \n" +
                Utilities.getBrowserUrl() + "\n\nOn iPhone: https://itunes.apple.com/us/app/talking-translator!/id000000000?mt=8";
        String subject = "I heart Talking Translator/Dictionary";
        Utilities.sendEmail(null, subject, msg, null);
    }

    private static String getBrowserUrl() {
        String uri = Constants.PLAY_STORE_URL;
        if (Utilities.isAmazonInstall()) {
            uri = Constants.AMAZON_STORE_URL;
        }
        return uri;
    }

    /**
     * Scales by 10^places, rounds half up with Math.round, then scales back: round(3.14159, 2)
     * gives 314.159, then 314, then 3.14. Negative places throw IllegalArgumentException; values
     * whose scaled form leaves the long range are clamped by the casts.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Masks the size bits of screenLayout and compares them with LARGE, so both large and xlarge
     * screens return true.
     */
    public static boolean isXLargeScreen() {
        return (GfContextManager.getActivity().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Writes a fresh screenshot and turns it into a content URI under the authority
     * <package>.fileprovider; FileProvider throws IllegalArgumentException unless that provider is
     * declared and its paths cover the file.
     */
    public static Uri getUriForScreenshot() {
        File attachment = Utilities.takeScreenshot();

        String authority = GfContextManager.getActivity().getApplicationContext()
                .getPackageName() + ".fileprovider";
        return FileProvider.getUriForFile(GfContextManager.getActivity(), authority, attachment);
    }

    private static File takeScreenshot() {
        return takeScreenshot("/screenshot.png");
    }

    /**
     * Renders the current activity's root view through its drawing cache into a bitmap and writes
     * it to filename under the external storage root, compressed as JPEG at quality 90. The file
     * is marked for deletion when the VM exits. On IOException the trace is printed and the File
     * is still returned, though it may be empty or missing.
     */
    public static File takeScreenshot(String filename) {

        String mPath = Environment.getExternalStorageDirectory().toString() + filename;
        Bitmap bitmap;

        View v1 = GfContextManager.getActivity().getWindow().getDecorView().getRootView();
        // The drawing cache is on only while the bitmap is built and is turned off right after.
        v1.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);

        File imageFile = new File(mPath);
        imageFile.deleteOnExit();

        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

}
