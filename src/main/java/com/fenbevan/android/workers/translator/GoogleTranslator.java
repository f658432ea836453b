/*
 * Translates by loading a translate.google.com mobile URL in a hidden WebView. A WebViewClient
 * watches every resource the page loads; when the page requests a translate_a/single address, that
 * same address is fetched again on a background thread. The fetched response goes to
 * HandleTranslation.extractTranslation before the callback is told of success. The WebView is
 * created lazily on the UI thread. A 10-second timer reports a timeout unless a fetch succeeds
 * first, and the callback, WebView and timer are static and shared across requests.
 */
package com.fenbevan.android.workers.translator;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.utils.HttpManager;
import com.fenbevan.android.workers.utils.Utilities;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
class GoogleTranslator {

    private static final boolean debug = Utilities.debug;
    /**
     * Only the latest request's callback is kept; a new call replaces it.
     */
    private static TranslationCallback _translationCallback;
    private static WebView webView = null;
    private static Timer timer = new Timer();

    public static void performTranslation(final String url, TranslationCallback translationCallback) {
        _translationCallback = translationCallback;
        starTimer();

        // The worker touches the WebView, so it runs on the UI thread, and the current activity
        // must already be set.
        GfContextManager.getActivity().runOnUiThread(() -> performTranslationWorker(url));
    }

    private static void starTimer() {
        try {
            starTimerWithException();
        } catch (IllegalStateException ise) {
            starTimerWithException();
        }
    }

    private static void starTimerWithException() {
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                _translationCallback.translationFailed(TranslationCallback.TIMED_OUT, "Timed out.");
            }
        }, 10000);
    }

    private static void performTranslationWorker(final String url) {
        // Creates the WebView on first use, so performTranslation works even if setupWebView was
        // never called.
        if (webView == null) {
            setupWebView(false);
        }
        webView.loadUrl(url);
    }

    static void setupWebView(boolean forceCreate) {

        // With forceCreate true, the WebView is rebuilt even if one already exists.
        if (forceCreate || (webView == null)) {
            if (debug) System.err.println("##### GoogleTranslator: setupWebView");
            setupWebViewWorker(GfContextManager.getActivity());
            String url = "https://translate.google.com/m/translate#en/es/";
            webView.loadUrl(url);
        }
    }

    private static void setupWebViewWorker(Context activity) {

        webView = new WebView(activity) {
            @Override
            public boolean onCheckIsTextEditor() {
                return true;
            }
        };

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                if (Utilities.debug) Utilities.log("##### GoogleTranslator: WebViewClient: onLoadResource: url = " + url);
                // onLoadResource fires for every resource the page loads; only addresses with this
                // prefix carry the translation.
                if (url.startsWith("https://translate.google.com/translate_a/single")) {
                    downloadTranslationJson(url);
                }
            }
        };
        webView.setWebViewClient(mWebViewClient);
    }

    private static void downloadTranslationJson(final String url) {
        if (debug) System.err.println("##### GoogleTranslator: downloadTranslationJson: url = " + url);

        // Runs on a background thread, because HttpManager.getContentFromUrl makes a network
        // request.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonResponse = HttpManager.getContentFromUrl(url);

                    if (debug) System.err.println("##### GoogleTranslator: DownloadListener: onDownloadStart: url = " + url + ", jsonResponse = " + jsonResponse);

                    HandleTranslation.extractTranslation(jsonResponse);

                    _translationCallback.translationSuccessful();
                    timer.cancel();

                } catch (Exception e) {
                    // Fetch and extraction failures are only printed; the callback is not called,
                    // so the 10-second timeout reports the failure.
                    e.printStackTrace();
                }
            }
        });
    }
}
