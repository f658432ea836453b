/*
 * Translates through a hidden WebView that first loads the Bing translator page. A script injected
 * into that page then sends a JSON POST with XMLHttpRequest and hands the response text back
 * through a JavaScript interface. setupWebView must run before performTranslation, because the
 * worker uses webView without creating it. The callback, WebView and timeout timer are static and
 * shared, so only one request is tracked at a time. A 15-second timer reports a timeout unless a
 * response parses first, and a successful parse passes the result through Entry's static fields.
 */
package com.fenbevan.android.workers.translator;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.GfContextManager;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Utilities;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class BingTranslator {

    private static final boolean debug = Utilities.debug;
    /**
     * Holds only the latest caller; a new request replaces it, so a late response from an earlier
     * request reports to the newer callback.
     */
    private static TranslationCallback _translationCallback;
    private static WebView webView = null;
    /**
     * Replaced on every start, because a java.util.Timer cannot schedule new tasks once it has
     * been cancelled.
     */
    private static Timer timer = new Timer();

    public static void performTranslation(final String url, final String postData, TranslationCallback translationCallback) {
        // Set before the timer starts, so a timeout always reports to this request's callback.
        _translationCallback = translationCallback;
        starTimer();

        // The WebView must be used on the UI thread, and the current activity must already be set
        // in GfContextManager.
        GfContextManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                performTranslationWorker(url, postData);
            }
        });
    }

    private static void starTimer() {
        // Cancels the previous request's pending timeout, so only one timeout is ever pending.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Runs on the timer's own thread, not the UI thread, 15000 ms after scheduling,
                // unless handleResponse cancels the timer first.
                _translationCallback.translationFailed(TranslationCallback.TIMED_OUT, "Timed out. Please try again.");
            }
        }, 15000);
    }

    public static String getPostData(String textToTranslate) {
        // JSONObject.quote escapes the text and wraps it in double quotes. For example, hi becomes
        // [{'id':31020571,'text':"hi"}].
        return "[{'id':31020571,'text':" + JSONObject.quote(textToTranslate) + "}]";
    }

    // Escapes a value so it can be embedded in a quoted JavaScript string literal
    private static String escapeForJs(String value) {
        // Null is returned unchanged, and string concatenation then embeds the word null in the
        // script.
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first; otherwise the backslashes added for quotes and newlines
        // would be doubled again. For example, a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void performTranslationWorker(final String bingUrl, final String postData) {

        if (Utilities.debug) System.err.println("##### BingTranslator: performTranslationWorker: bingUrl = " + bingUrl + ", postData = " + postData );

        // onreadystatechange runs on every readyState change, not only on completion, so
        // handleResponse can receive empty or partial text. Such text fails to parse and goes to
        // the catch branch.
        final String html = "" +
                "var http = new XMLHttpRequest();" +
                "" +
                "var url = '" + escapeForJs(bingUrl) + "';" +
                "var params = \"" + escapeForJs(postData) + "\";" +
                "" +
                "http.open('POST', url, true);" +
                "http.setRequestHeader('Content-type', 'application/json');" +
                "" +
                "http.onreadystatechange = function() {" +
                "   /*if(http.readyState == 4 && http.status == 200) {alert(http.responseText);}*/ " +
                "   /*console.log(http.responseText); document.write(http.responseText);*/" +
                "   window.responseText = http.responseText; " +
                "   window.JSInterface.handleResponse(http.responseText); " +
                "};" +
                "http.send(params);";

        // evaluateJavascript is available from KitKat on; older versions run the same script
        // through a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(html, null);
        } else {
            webView.loadUrl("javascript:" + html);
        }
    }

    public static void playAudio(String lang, String text) {

        // The text goes into the query string exactly as passed, with no encoding done here.
        final String url = "https://www.bing.com/translator/api/language/Speak?locale=es-ES&gender=male&media=audio/mp3&text=" + text;

        if (Utilities.debug) System.err.println("##### BingTranslator: playAudio: url = " + url);

        // The audio element is created inside the loaded page and starts playing when its load
        // event fires.
        final String javascript = "" +
                "var audioElement = document.createElement('audio');" +
                "audioElement.setAttribute('src', '" + escapeForJs(url) + "');" +
                "audioElement.load(); " +
                "audioElement.addEventListener('load', function() {" +
                "   console.log('going to play');" +
                "   audioElement.play();" +
                "}, true);";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, null);
        } else {
            webView.loadUrl("javascript:" + javascript);
        }
    }

    static void setupWebView(boolean forceCreate) {

        if (Utilities.debug) System.err.println("##### BingTranslator: setupWebView");

        // Each call builds a new WebView, replacing any earlier one, and then loads the translator
        // page so later injected requests run within that page.
        setupWebViewWorker(GfContextManager.getActivity());

        String url = "https://www.bing.com/translator";

        webView.loadUrl(url);
    }

    private static void setupWebViewWorker(Context activity) {

        // Returning true makes the view report itself as a text editor to the input system.
        webView = new WebView(activity) {
            @Override
            public boolean onCheckIsTextEditor() {
                return true;
            }
        };

        // JavaScript must be enabled for the injected scripts to run, and DOM storage is enabled
        // for the loaded page.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // The name "JSInterface" must match window.JSInterface in the injected script, or
        // responses never reach Java.
        webView.addJavascriptInterface(new GfJavaScriptInterface(), "JSInterface");

        if (Utilities.debug && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public static String getMediaUrl(String inputText, String lang) throws IOException {
        return null;
    }

    private static class GfJavaScriptInterface {

        @JavascriptInterface
        public void handleResponse(String bingTranslation) {

            if (Utilities.debug) System.err.println("##### BingTranslator: GfJavaScriptInterface: handleResponse: bingTranslation = " + bingTranslation);

            try {
                // Expects an object with an items array and takes the first item's text. For
                // example, {"items":[{"text":"hola"}]} gives "hola".
                JSONObject rootObject = new JSONObject(bingTranslation);
                String translation = rootObject.getJSONArray("items").getJSONObject(0).getString("text");

                // The timeout is cancelled only after a successful parse, so failed responses
                // leave it running and the timeout callback fires later.
                timer.cancel();

                // The result is passed through Entry's static fields, because the callback takes
                // no arguments.
                Entry.translatedTextString = translation;
                Entry.success = true;
                _translationCallback.translationSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
                // The shared map is cleared first, so this event carries only the raw response.
                AnalyticsManager.flurryMap.clear();
                AnalyticsManager.flurryMap.put("bingTranslation", bingTranslation);
                AnalyticsManager.logEvent("Exception", AnalyticsManager.flurryMap);
            }
        }
    }

    public static void main(String[] args) {

        String[] jsonResponses = new String[]{
                "[{\"Alignment\":\"0:4-0:5\",\"From\":\"en\",\"OriginalTextSentenceLengths\":[5],\"TranslatedText\":\"siendo\",\"TranslatedTextSentenceLengths\":[6]}]"
        };

        try {
            for (String json : jsonResponses) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
