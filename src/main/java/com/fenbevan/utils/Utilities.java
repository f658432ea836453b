/*
 * Static helpers used across the app: version and installer data, Firebase setup, feedback and
 * sharing intents, storage directories, dates, WebView creation and device checks. The feedback
 * path runs contactUs through getDeviceInfo and getUsageStats for the body, then sendEmail.
 * sendEmail gathers a screenshot and a password-zipped log through getEmailAttachments and passes
 * them to sendEmailIntent. Public static fields hold shared state: loadAppVersion fills
 * packageName and the version fields, and installer must be assigned before isAmazonDevice,
 * getMarketUrl, getStoreLink or checkForUpdates run. Many helpers read
 * AppContext.getCurrentActivity, so an activity must be current.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class Utilities {
    public static String packageName;
    /**
     * These defaults stay when loadAppVersion has not run or the package lookup failed.
     */
    public static String versionName = "Unknown";
    public static int versionCode = -9999;
    /**
     * Compared by isAmazonDevice with startsWith("amazon"), so it must be non-null before that
     * call.
     */
    public static String installer;
    public static int defaultTabIndex = -1;
    public static boolean debugMode;
    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class,
     * which must have one.
     */
    public static Handler mainHandler = new Handler();
    public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4);
    static String appLanguage;
    /**
     * Shared by getDateAfterDays and getTodaysDate; Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Replaced on every getRootDir call, so it holds the directory built last.
     */
    private static File rootDir = null;

    public static void sendEmail(final String recipientEmail, final String subject, final String msgBody) {
        // The attachments are built first, so the screenshot and log zip are written to disk
        // before the chooser opens.
        sendEmailIntent(recipientEmail, subject, msgBody, getEmailAttachments());
    }

    /**
     * Any failure, such as no app able to take the intent, is only reported to analytics under the
     * refer key.
     */
    private static void sendEmailIntent(final String recipientEmail, final String subject, final String msgBody, final ArrayList<Uri> uriArrayList) {
        try {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipientEmail});
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // getEmailAttachments always returns a list, possibly empty, so calls through
            // sendEmail always set the stream extra.
            if (uriArrayList != null) {
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
            }
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, msgBody);

            // The read grant lets the chosen app open the FileProvider content URIs in
            // EXTRA_STREAM; without it the attachments cannot be read.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // The user picks the mail app in a chooser, itself started as a new task.
            AppContext.getAppContext().startActivity(Intent.createChooser(emailIntent, "Email:").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (final Exception exception) {
            AnalyticsManager.logErrorWithException("refer", recipientEmail, exception);
        }
    }

    public static void loadAppVersion(final Context context) {
        try {
            packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (final PackageManager.NameNotFoundException exception) {
            // packageName is already set here, but versionName and versionCode keep their
            // defaults.
            AnalyticsManager.logErrorWithException("Exception-Utilities-getAppVersionName", null, exception);
        }
    }

    /**
     * Only Errors are caught: on one, initialisation is retried with options read from the app
     * resources, and if that also throws an Error, the original Error is logged. Exceptions, such
     * as getInstance finding no default app, propagate.
     */
    public static void initFirebase(final Context context) {
        try {
            // initializeApp rejects a second default app, so it runs only when none exists yet.
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp.initializeApp(context);
            }
            FirebaseApp.getInstance();
        } catch (final Error error) {
            try {
                final FirebaseOptions firebaseOptions = FirebaseOptions.fromResource(context);
                FirebaseApp.initializeApp(context, firebaseOptions);
            } catch (final Error innerError) {
                if (Logger.enabled) Logger.logException(error);
            }
        }
    }

    /**
     * Renders the current activity's whole window and writes it as JPEG at quality 90 under
     * fileName in the activity's cache dir, returning the file, or null on an IOException.
     */
    public static File captureScreenshot(final String fileName) {
        final View rootView = AppContext.getCurrentActivity().getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The bitmap is copied before the cache is disabled, because disabling it releases the
        // cached bitmap.
        final Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        try {
            final File outputDir = AppContext.getCurrentActivity().getCacheDir(); // context being the Activity pointer
            final File outputFile = new File(outputDir, fileName);
            outputFile.deleteOnExit();

            // FileOutputStream truncates an existing file, so each capture with the same name
            // replaces the last.
            final OutputStream imageOutputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageOutputStream);
            imageOutputStream.flush();
            imageOutputStream.close();
            return outputFile;
        } catch (final IOException exception) {
            if (Logger.enabled) Logger.logException(exception);
            return null;
        }
    }

    public static void referFriend() {
        AnalyticsManager.logEvent("refer");
        // The store link comes from getStoreLink, so Amazon devices share the Amazon page.
        final String text = "\n\nI enjoy 'Talking Translator/Dictionary' on Android. Check it out. \n" + getStoreLink()
                + "\n\nOn iPhone: https://itunes.apple.com/us/app/talking-translator!/id579870510?mt=8";
        ShareHelper.shareText(AppContext.getCurrentActivity(), "I heart Talking Translator/Dictionary", text);
    }

    /**
     * mkdirs returns false when the directory already exists, so the empty .nomedia marker, which
     * tells media scanners to skip the folder, is only written on the call that creates it. Later
     * calls log the failure message instead.
     */
    private static void checkDirectoryWritable(final File rootDir) {
        if (Logger.enabled) Logger.log("##### Utilities: checkDirectoryWritable: rootDir = " + rootDir
                + ", exists = " + rootDir.exists());

        final boolean makeDirsResult = rootDir.mkdirs();
        if (Logger.enabled) Logger.log("##### Utilities: checkDirectoryWritable: rootDir.makeDirsResult = "
                + makeDirsResult);

        if (makeDirsResult) {
            final File noMediaFile = new File(rootDir.getAbsolutePath(), ".nomedia");
            try {
                noMediaFile.createNewFile();
                noMediaFile.deleteOnExit();
            } catch (final IOException exception) {
                if (Logger.enabled) Logger.logException(exception);
                Log.e("GreenLife-cache", "Failed creating .nomedia file!", exception);
                // params is a shared map, so it is cleared first to keep values from earlier
                // events out of this one.
                AnalyticsManager.params.clear();
                AnalyticsManager.params.put("storage_state", Environment.getExternalStorageState());
                AnalyticsManager.params.put("rootDir", "" + rootDir);
                AnalyticsManager.params.put("dirsExist", "" + rootDir.exists());
                AnalyticsManager.params.put("makeDirsResult", "" + makeDirsResult);
                AnalyticsManager.addThrowableParams(exception);
                AnalyticsManager.logEventWithParams("Exception-no-cache", AnalyticsManager.params);
            }
        } else if (Logger.enabled) Logger.log("Failed to create root directories");
    }

    public static void checkForUpdates(final Context context) {
        final AppUpdater appUpdater = new AppUpdater(context);
        // The update source follows the same store choice as getMarketUrl.
        if (isAmazonDevice()) {
            appUpdater.setUpdateFrom(UpdateFrom.AMAZON);
        } else {
            appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        }
        appUpdater.start();
    }

    public static void contactUsDefault() {
        contactUs(null);
    }

    public static void contactUs(final String subject) {
        AnalyticsManager.logEvent("contact-us");
        String devInfo = getDeviceInfo();
        // A non-null subject is placed before the device info, so the body reads subject, then
        // blank lines, then the data line.
        if (subject != null)
            devInfo = subject + devInfo;
        sendEmail("feedback@mail.example", "Talking Translator/Dictionary - " + versionName, devInfo);
    }

    public static String getDeviceInfo() {
        final String location = LocationUtils.getLocationString();
        final String usageStats = getUsageStats();
        // Nine newlines come before a single comma-separated line of OS release, SDK level, build
        // identifiers, packageName, usage counts and location, and two newlines end it.
        return "\n\n\n\n\n\n\n\n\n"
                + Build.VERSION.RELEASE + ", "
                + Build.VERSION.SDK_INT + ", "
                + Build.MANUFACTURER + ", "
                + Build.MODEL + ", "
                + Build.PRODUCT + ", "
                + Build.BRAND + ", "
                + Build.DEVICE + ", "
                + packageName + ", "
                + usageStats + ", "
                + location + "\n\n";
    }

    public static String getMarketUrl(final boolean forEnesApp) {
        if (isAmazonDevice()) return AppLinks.freeAppAmazonUrl;
        return "market://details?id=" + (forEnesApp ? "com.fenbevan.android.translator.enes.b" : packageName);
    }

    private static String getStoreLink() {
        if (isAmazonDevice()) return AppLinks.freeAppAmazonUrl;
        return AppLinks.freeAppPlayStoreUrl;
    }

    /**
     * Adds days to the current time in the default time zone, then formats the result as
     * yyyy-MM-dd. Calendar.add carries across month and year ends, so adding 1 on a month's last
     * day gives the next month's first, and negative days go back.
     */
    public static String getDateAfterDays(final int days) {
        final Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.add(Calendar.DATE, days);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Builds talking-translator/ plus dir under a storage base, so "cache" gives
     * talking-translator/cache and null gives talking-translator/, then creates it through
     * initializeRootDir.
     */
    public static File getRootDir(final String dir) {
        String rootDirPath = "talking-translator/";
        if (dir != null)
            rootDirPath += dir;

        File baseDir;
        // From Android 10 the app-specific external files dir is used, which needs no storage
        // permission; older versions use the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            baseDir = AppContext.getAppContext().getExternalFilesDir(null);
        } else {
            baseDir = Environment.getExternalStorageDirectory();
        }
        rootDir = new File(baseDir, rootDirPath);

        initializeRootDir(rootDir);
        return rootDir;
    }

    /**
     * Returns today as yyyy-MM-dd, or null if anything throws, so callers comparing dates must
     * allow null.
     */
    public static String getTodaysDate() {
        try {
            final Calendar calendar = Calendar.getInstance(Locale.US);
            final Date date = calendar.getTime();
            final String today = dateFormat.format(date);
            if (Logger.enabled) Logger.log("Word: isTodaysDate: today = " + today);
            return today;
        } catch (final Exception exception) {
            AnalyticsManager.logErrorWithException("Exception-Word-getTodaysDate", null, exception);
            return null;
        }
    }

    /**
     * Returns up to two FileProvider URIs, the screenshot first, then an AES-zipped copy of the
     * current log. Either one is left out when it could not be produced, so the list may be empty.
     */
    public static ArrayList<Uri> getEmailAttachments() {
        final File file = captureScreenshot("screenshot.png");

        String zipFilePath = null;
        try {
            final File logFile = Logger.getCurrentLogFile();
            // The zip path is the log file's canonical path with logs.zip appended, so a log at
            // /x/app.log gives /x/app.loglogs.zip beside it.
            zipFilePath = logFile.getCanonicalPath() + "logs.zip";
            ZipUtils.compress(logFile.getCanonicalPath(), zipFilePath, "<LOG_ZIP_PASSWORD>");
        } catch (final Exception exception) {
            if (Logger.enabled) Logger.logException(exception);
            // Without a readable log or a finished zip, the email goes without the logs.
            zipFilePath = null;
        }
        // The authority must match a FileProvider configured for the app, and each file must lie
        // under its paths, or getUriForFile throws.
        final String providerAuthority = AppContext.getCurrentActivity().getApplicationContext().getPackageName() + ".fileprovider";
        final Uri imageUri = file == null ? null : FileProvider.getUriForFile(AppContext.getCurrentActivity(), providerAuthority, file);
        final Uri logsUri = zipFilePath == null ? null : FileProvider.getUriForFile(AppContext.getCurrentActivity(), providerAuthority, new File(zipFilePath));

        final ArrayList<Uri> uriArrayList = new ArrayList<>(2);
        if (imageUri != null) uriArrayList.add(imageUri);
        if (logsUri != null) uriArrayList.add(logsUri);
        return uriArrayList;
    }

    /**
     * "c" and "p" each appear twice (conversation/currency, dorbeno/pro), so only their
     * position tells them apart.
     */
    static String getUsageStats() {
        return "t" + AppPreferences.getInt("usageCount", 0)
                + ", c" + AppPreferences.getInt("CONVERSATION_USAGE_COUNT", 0)
                + ", w" + AppPreferences.getInt("WotdUsageCount", 0)
                + ", p" + AppPreferences.getInt("DORBENO_USAGE_COUNT", 0)
                + ", d" + AppPreferences.getInt("DICTIONARY_USAGE_COUNT", 0)
                + ", f" + AppPreferences.getInt("FLASHCARDS_USAGE_COUNT", 0)
                + ", c" + AppPreferences.getInt("CURRENCY_USAGE_COUNT", 0)
                + ", o" + AppPreferences.getInt("OcrUsageCount", 0)
                + ", p" + (AppPreferences.isPro ? 1 : 0)
                + ", stoPer" + PermissionUtils.hasStoragePermission(AppContext.getCurrentActivity());
    }

    /**
     * Returns null if construction or setup throws, so callers must check before use.
     */
    public static WebView createWebView(final Context context) {
        try {
            if (debugMode)
                WebView.setWebContentsDebuggingEnabled(true);

            final WebView webView = new EditableWebView(context);
            final WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);

            // Together these honour a page's wide viewport and start zoomed out to fit the screen
            // width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webSettings.setDatabaseEnabled(true);

            return webView;
        } catch (final Exception exception) {
            if (Logger.enabled) Logger.logException(exception);
            return null;
        }
    }

    /**
     * Returns true only when the camera service lists at least one camera; any Exception or Error
     * while asking gives false.
     */
    public static boolean hasCamera() {
        boolean hasCamera = false;
        try {
            final CameraManager cameraManager = (CameraManager) AppContext.getAppContext().getSystemService(Context.CAMERA_SERVICE);
            final String[] cameraIdList = cameraManager.getCameraIdList();
            hasCamera = cameraIdList.length > 0;
        } catch (final Exception | Error throwable) {
            if (Logger.enabled) Logger.logException(throwable);
        }
        return hasCamera;
    }

    public static void hideKeyboard() {
        // The soft keyboard is hidden through the focused view's window token, so with no focused
        // view nothing happens.
        final View activityView = AppContext.getCurrentActivity().getCurrentFocus();
        if (activityView != null) {
            final InputMethodManager inputMethodManager =
                    (InputMethodManager) AppContext.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activityView.getWindowToken(), 0);
        }
    }

    private static void initializeRootDir(final File rootDir) {
        if (Logger.enabled)
            Logger.log("##### Utilities: initializeRootDir: Environment.getExternalStorageState() = "
                    + Environment.getExternalStorageState() + ", rootDir = " + rootDir);

        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        checkDirectoryWritable(rootDir);
    }

    /**
     * Returns the secure ACCESSIBILITY_ENABLED setting, or -99 when it is missing or the lookup
     * fails. A missing setting is not logged; other failures are.
     */
    public static int getAccessibilityEnabled() {
        int accessibilityEnabled = -99;
        try {
            accessibilityEnabled = Settings.Secure.getInt(AppContext.getCurrentActivity().getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED);
            if (Logger.enabled) Logger.log("### Utilities: isAccessibilityEnabled: accessibilityEnabled = " + accessibilityEnabled);
        } catch (final Settings.SettingNotFoundException exception) {

        } catch (final Exception exception) {
            if (Logger.enabled) Logger.logException(exception);
        }
        return accessibilityEnabled;
    }

    public static boolean isAmazonDevice() {
        // The installer test is case-sensitive, while the manufacturer test ignores case.
        return installer.startsWith("amazon") || isAmazonManufacturer();
    }

    public static boolean isBlank(final CharSequence str) {
        // trim drops every character up to U+0020, so tabs, newlines and spaces alone count as
        // blank.
        return str == null || String.valueOf(str).trim().length() == 0;
    }

    private static boolean isAmazonManufacturer() {
        return Build.MANUFACTURER.toLowerCase().equals("amazon");
    }

    /**
     * Returns true only on SUCCESS. A user-resolvable problem is handed to
     * PlayServicesErrorRunnable on the UI thread, which needs context to be an Activity or the
     * cast throws; any other problem shows a toast.
     */
    public static boolean checkGooglePlayServices(final Context context) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status))
                ((Activity)context).runOnUiThread(new PlayServicesErrorRunnable(googleApiAvailability, (Activity)context, status));
            else
                ToastHelper.showToast("This device is not supported.");
            return false;
        }
        return true;
    }

    public static boolean isLandscape() {
        // Any orientation other than portrait, including undefined, counts as landscape.
        return AppContext.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only the throwable itself is tested, not its cause, so a socket error wrapped in another
     * exception gives false.
     */
    public static boolean isNetworkError(final Throwable throwable) {
        return (throwable instanceof SocketException || throwable instanceof ConnectTimeoutException || throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException || throwable instanceof SSLException);
    }

    public static boolean isLargeScreen() {
        final int screenSize = AppContext.getCurrentActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask keeps the size bits, so large and xlarge pass while small and normal do not.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Scales, rounds half up with Math.round and scales back. For example, roundTo(3.14159, 3)
     * uses factor 1000, rounds 3141.59 to 3142 and returns 3.142. Negative places throw.
     */
    public static double roundTo(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        return (double) Math.round(value) / factor;
    }
}
