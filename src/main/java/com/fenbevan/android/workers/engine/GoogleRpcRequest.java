package com.fenbevan.android.workers.engine;

import android.app.Activity;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.HttpManager;
import com.fenbevan.utils.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

abstract class GoogleRpcRequest {

    /**
     * Request state lives in static fields, so each start() replaces the previous entry and
     * callback, and BatchExecuteCallback reads whichever is current.
     */
    static Entry entry = new Entry();
    static TranslationCallback callback;
    public static void start(Entry entry, TranslationCallback callback) {
        GoogleRpcRequest.entry = entry;
        GoogleRpcRequest.callback = callback;

        GoogleRequestRunnable runnable = new GoogleRequestRunnable();
        Activity activity = AppContext.getCurrentActivity();

        // With no current activity, the runnable is posted through Utilities.mainHandler instead.
        if (activity == null) {
            Utilities.mainHandler.post(runnable);
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    static void sendRequest() {

        // Script variants (ja-romaji, zh-pinyin, ...) are sent as their base language.
        String from = entry.getLangFromForTranslation();
        String to = entry.getLangToForTranslation();

        String text_enc = null;
        String body = null;

        try {

            // The text sits in a JSON string inside a JSON string, so it is escaped twice, then
            // URL-encoded before it is spliced into the already-encoded payload. from and to go
            // in as they are.
            text_enc = URLEncoder.encode(jsonEscape(jsonEscape(entry.getFromText())), "UTF-8");

            body =
            "f.req=%5B%5B%5B%22MkEWBc%22%2C%22%5B%5B%5C%22" + text_enc + "%5C%22%2C%5C%22" + from + "%5C%22%2C%5C%22" + to + "%5C%22%2Ctrue%5D%2C%5Bnull%5D%5D%22%2Cnull%2C%22generic%22%5D%5D%5D%26";

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch is not expected to run.
            e.printStackTrace();
        }

        String url = AppPreferences.serviceUrl("https://translate.google.com/_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&f.sid=-5820991620132008432&bl=boq_translate-webserver_20201102.11_p0&hl=en&_reqid=1439933&rt=c");

        HttpManager.postRequest(url, body,
                "application/x-www-form-urlencoded;charset=UTF-8", new BatchExecuteCallback(entry, callback));
    }

    /** The text as the inside of a JSON string literal. */
    static String jsonEscape(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
