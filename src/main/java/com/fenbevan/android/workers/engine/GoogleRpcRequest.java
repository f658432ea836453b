package com.fenbevan.android.workers.engine;

import android.app.Activity;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.AppContext;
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

        String from = entry.getLangFrom();
        String to = entry.getLangTo();

        String text_enc = null;
        String body = null;

        try {

            // Only the text is URL-encoded before it is spliced into the already-encoded payload.
            // from and to go in as they are.
            text_enc = URLEncoder.encode(entry.getFromText(), "UTF-8");

            body =
            "f.req=%5B%5B%5B%22MkEWBc%22%2C%22%5B%5B%5C%22" + text_enc + "%5C%22%2C%5C%22" + from + "%5C%22%2C%5C%22" + to + "%5C%22%2Ctrue%5D%2C%5Bnull%5D%5D%22%2Cnull%2C%22generic%22%5D%5D%5D%26";

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch is not expected to run.
            e.printStackTrace();
        }

        String url = "https://translate.google.com/_/TranslateWebserverUi/data/batchexecute?rpcids=MkEWBc&f.sid=-5820991620132008432&bl=boq_translate-webserver_20201102.11_p0&hl=en&_reqid=1439933&rt=c";

        HttpManager.postRequest(url, body,
                "application/x-www-form-urlencoded;charset=UTF-8", new BatchExecuteCallback());
    }
}
