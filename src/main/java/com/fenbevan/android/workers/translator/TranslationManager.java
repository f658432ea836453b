/*
 * Translates an entry's text by choosing an online engine and passing the request to
 * GoogleTranslator or BingTranslator, probing reachability first when needed. performTranslation
 * is the entry point. When the Google flag is already set, it builds the request on the caller's
 * thread; otherwise a new thread runs the probe and then the same worker. The probe sets the
 * shared static availability flags and Entry.translationEngine, then asks the UI thread to set up
 * the chosen translator's WebView. On a redirect, the probe opens a dialog showing the redirect
 * page, and cancelling that dialog runs the probe again. The flags also choose the URL template,
 * whether the text is URL-encoded, and which translator receives it.
 */
package com.fenbevan.android.workers.translator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Connectivity;
import com.fenbevan.android.workers.utils.HttpManager;
import com.fenbevan.android.workers.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

class TranslationManager {    
    /**
     * Template for the Bing request. getTranslationUrl fills in the two languages, and the text
     * goes in the body built by BingTranslator.getPostData instead of the URL.
     */
    private static final String translationUrlBing = "https://www.bing.com/translator/api/Translate/TranslateArray?from=LANGFROM&to=LANGTO";
    /**
     * Template for the Google request. Besides the two language codes, TEXT is replaced by the
     * URL-encoded, length-limited text in getTranslationUrlGoogle.
     */
    private static final String translationUrlGoogle = "https://translate.google.com/m/translate#LANGFROM/LANGTO/TEXT";

    /**
     * These flags drive template choice, encoding and dispatch, and they are read from whichever
     * thread runs a request; each probe refreshes googleAvailable.
     */
    private static boolean bingAvailable = false;
    private static boolean googleAvailable = false;
    
    public static void performTranslation(final Entry entry,
            final TranslationCallback translationCallback) {
        // Empty source text returns without any callback, so the caller gets neither success nor
        // failure.
        if (Utilities.isEmpty(entry.getFromText())) {
            return;
        }
        // Once Google has been found reachable, the probe is skipped and the worker runs on the
        // caller's thread.
        if (googleAvailable) {
            performTranslationWorker(entry, translationCallback);
        }
        else {
            // The probe does network I/O, so it runs on a new thread together with the worker that
            // follows it; any callback the worker itself makes then comes from that thread.
            Thread t = new Thread() {
                public void run() {
                    checkTranslationServerAccessibleAndCreateWebview();
                    // The worker runs even when the probe failed, so with neither flag set the
                    // caller still hears back through translationFailed.
                    performTranslationWorker(entry, translationCallback);
                }
            };
            t.start();
        }
    }
    
    private static void performTranslationWorker(Entry entry,
            TranslationCallback translationCallback) {
        entry.setFetchStartTime();
        String LangFrom = entry.getLangFromForTranslation();
        String LangTo = entry.getLangToForTranslation();
        // The URL, the encoding and the dispatch below all read the current flags, so they agree
        // only if the flags do not change in between.
        String translationUrl = getTranslationUrl(LangFrom, LangTo);
        String textToTranslate = sanitizeTextToTranslate(entry.getFromText());
        if (Utilities.debug) Utilities.log("##### TranslationManager: performTranslation: translationUrl = " + translationUrl);
        if (googleAvailable) {
            GoogleTranslator.performTranslation(getTranslationUrlGoogle(translationUrl, textToTranslate), translationCallback);
        }
        else if (bingAvailable) {
            BingTranslator.performTranslation(translationUrl, BingTranslator.getPostData(textToTranslate), translationCallback);
        }
        else {
            if (Utilities.debug) Utilities.log("##### TranslationManager: performTranslation: Google and Bing not available");
            translationCallback.translationFailed(TranslationCallback.INTERNET_UNAVAILABLE, "Google and Bing not available");
        }
    }
    
    private static String sanitizeTextToTranslate(String textToTranslate) {
        if (Utilities.debug) Utilities.log("##### TranslationManager: sanitizeTextToTranslate: googleAvailable = " + googleAvailable + ", bingAvailable = " + bingAvailable + ", textToTranslate = " + textToTranslate);
        // Only the Google path puts the text into a URL, so the text is encoded only when Bing is
        // not selected; for example "good day" becomes "good+day", and non-ASCII characters become
        // %XX escapes.
        if (!bingAvailable) {
            try {
                textToTranslate = URLEncoder.encode(textToTranslate, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                textToTranslate = null;
            }
        }
        return textToTranslate;
    }
    
    private  static String getTranslationUrl(String LangFrom, String LangTo) {
        // The Google template is the default and Bing replaces it when its flag is set. Languages
        // are inserted by plain replacement, so "en" and "fr" give .../translate#en/fr/TEXT.
        String translateUrl = translationUrlGoogle;
        if (bingAvailable) {
            translateUrl = translationUrlBing;
        }
        return translateUrl.replace("LANGFROM", LangFrom).replace(
            "LANGTO", LangTo);
    }
    
    private  static String getTranslationUrlGoogle(final String translateUrl,
            String textToTranslate) {
        if (Utilities.debug) Utilities.log("##### TranslationManager: getTranslationUrlGoogle: before: translateUrl.length = " + translateUrl.length() + ", translateUrl = " + translateUrl);
        if (Utilities.debug) Utilities.log("##### TranslationManager: getTranslationUrlGoogle: before: length = " + textToTranslate.length() + ", textToTranslate = " + textToTranslate);

        // fixLength measures the template while it still contains TEXT, so those four characters
        // count against the limit too.
        String translateUrl1 = translateUrl.replace("TEXT", fixLength(translateUrl, textToTranslate));

        if (Utilities.debug) Utilities.log("##### TranslationManager: getTranslationUrlGoogle: after: length = " + translateUrl1.length() + ", translateUrl = " + translateUrl1 + ", translateUrl.length = " + translateUrl1.length());
        return translateUrl1;
    }
    
    // Truncates the encoded text at an escape or space boundary so the URL stays within the length limit
    private static String fixLength(String url, String text) {
        // Example: the en to fr Google template is 51 characters, so desiredLength is 2057. A
        // 3000-character text is cut at the last '%' at or before index 2047, which keeps escapes
        // whole; failing that, at the last '+'; failing that, hard at 2057. A match at index 0
        // counts as none, and shorter text is returned unchanged.
        final int MAX = 2108;
        int desiredLength = MAX - url.length();
        if (text.length() >= desiredLength) {
            int nextSpace = text.lastIndexOf('%', desiredLength - 10);
            if (nextSpace > 0) {
                text = text.substring(0,  nextSpace);
            }
            else {
                nextSpace = text.lastIndexOf('+', desiredLength - 10);
                if (nextSpace > 0) {
                    text = text.substring(0,  nextSpace);
                }
                else {
                    text = text.substring(0,  desiredLength);
                }
            }
        }
        return text;
    }
    
    /**
     * Must run after the flags are set. The flags are read only when the runnable executes on the
     * UI thread, and with neither flag set no WebView is set up.
     */
    private static void setupWebViewInUiThread(final boolean forceCreate) {
        GfContextManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleAvailable) {
                    GoogleTranslator.setupWebView(forceCreate);
                }
                else if (bingAvailable) {
                    BingTranslator.setupWebView(forceCreate);
                }
            }
        });
    };
    
    /**
     * Blocking probe, to be called off the UI thread. It returns false on every caught exception
     * except a redirect, which returns true after queuing the redirect dialog. After an exception,
     * googleAvailable keeps its previous value.
     */
    static boolean checkTranslationServerAccessibleAndCreateWebview() {
        boolean result = true;
        try {
            String url = "https://translate.google.com/favicon.ico";
            googleAvailable = HttpManager.checkWifiLogin(url);
            // The recorded name gives Google priority over Bing, the same order
            // performTranslationWorker dispatches in.
            Entry.translationEngine = (googleAvailable ? "google" : (bingAvailable ? "bing" : "none"));
            if (Utilities.debug) Utilities.log("#### TranslationManager: setupWebView: bingAvailable = " + bingAvailable + ", googleAvailable = " + googleAvailable + ", Entry.translationEngine = " + Entry.translationEngine);
            setupWebViewInUiThread(true);
        }
        catch (UnknownHostException | SocketTimeoutException e) {
            // A timeout or unknown host while disconnected is expected and not reported; while
            // connected, it is logged with network info.
            if (!Connectivity.isConnected()) {
                // network failure, fine
            }
            else {
                // The analytics map is static and shared, so it is cleared first to keep fields
                // from earlier events out of this one.
                AnalyticsManager.flurryMap.clear();
                AnalyticsManager.addStackTraceToMap(e);
                Connectivity.addNetworkInfo();
                AnalyticsManager.logEvent("Exception-check-internet", AnalyticsManager.flurryMap);
            }
            result = false;
        }
        catch (HttpManager.RedirectException e) {
            e.printStackTrace();
            AnalyticsManager.flurryMap.clear();
            AnalyticsManager.addStackTraceToMap(e);
            Connectivity.addNetworkInfo();
            AnalyticsManager.logEvent("Exception-check-internet", AnalyticsManager.flurryMap);
            // result stays true here, so callers treat the probe as passed while the user deals
            // with the redirect page.
            showInternetRedirectView(e.redirectUrl.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
            AnalyticsManager.flurryMap.clear();
            AnalyticsManager.addStackTraceToMap(e);
            Connectivity.addNetworkInfo();
            AnalyticsManager.logEvent("Exception-check-internet", AnalyticsManager.flurryMap);
            result = false;
        }
        return result;
    }
    
    /**
     * Dialogs must be built on the UI thread, and this method is reached from the probe's
     * background thread.
     */
    private static void showInternetRedirectView(final String internetConnectionUrl) {
        GfContextManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInternetRedirectViewOnUiThread(internetConnectionUrl);
            }
        });
    }
	
    private static void showInternetRedirectViewOnUiThread(String internetConnectionUrl) {
		AlertDialog.Builder alert = new AlertDialog.Builder(
		        GfContextManager.getActivity());
	    alert.setTitle("Internet connection required");
	    // Reporting itself as a text editor lets the soft keyboard open for form fields on the
	    // page inside the dialog.
	    WebView webView = new WebView(GfContextManager.getActivity()) {
	        @Override
	        public boolean onCheckIsTextEditor() {
	            return true;
	        }
	    };
	    webView.getSettings().setDomStorageEnabled(true);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.loadUrl(internetConnectionUrl);
	    // Links load in this same view, so navigation stays inside the dialog.
	    webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return true;
	        }
	    });
	    alert.setView(webView);
	    // Close only dismisses, and on Android a plain dismiss does not fire the cancel listener,
	    // so this path does not probe again.
	    alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.dismiss();
	        }
	    });
	
	    // Cancelling, for example with the back button, starts a new probe, which shows this
	    // dialog again if the redirect persists.
	    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface arg0) {
	            // The probe uses the network, which the UI thread may not, so it runs on its own thread.
	            new Thread() {
	                public void run() {
	                    checkTranslationServerAccessibleAndCreateWebview();
	                }
	            }.start();
	        }
	    });
	    // Any exception from show is printed, and no dialog appears.
	    try {
	        alert.show();
	    }
	    catch(Exception e) {
	        e.printStackTrace();
	    }
	}
    
	public static void main(String[] args) {
	}
}
