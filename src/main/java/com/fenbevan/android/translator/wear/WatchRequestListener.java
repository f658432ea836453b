/*
 * Answers requests from the watch on the phone. The message path picks the branch, and the data
 * bytes are decoded to text. The answer goes back through reply to the node that sent the request.
 * A language request is answered at once from the saved preferences. A translation request is
 * answered from the callback of Entry's translation. One Wearable client is built on the first
 * reply and shared by every reply after it.
 */
package com.fenbevan.android.translator.wear;

import com.fenbevan.android.ListenerForPhone;
import com.fenbevan.android.workers.Entry;
import com.fenbevan.android.workers.engine.TranslationCallback;
import com.fenbevan.utils.Logger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * The phone's side of the watch translator: answers the watch's "langs_request" with the phone's
 * current pair ("from|fromLong|to|toLong") and its "translation_request" ("from|to|text") with
 * the translation, each on the same path to the node that asked.
 */
public class WatchRequestListener extends WearableListenerService {
    /**
     * Built on the first reply and kept for the life of the service. reply is synchronized, so two
     * replies cannot both build a client.
     */
    private GoogleApiClient client;

    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        final String path = messageEvent.getPath();
        // The watch encodes with the platform charset (String.getBytes()), so it is decoded alike.
        final String data = new String(messageEvent.getData());
        if (Logger.enabled) Logger.log("##### WatchRequestListener: " + path + ": " + data);

        if (ListenerForPhone.LANGS_REQUEST.equals(path)) {
            final Entry entry = new Entry();
            entry.readSelectedLanguagesFromPrefs("");
            reply(messageEvent, path, entry.getLangFrom() + "|" + entry.getLangFromLong() + "|"
                    + entry.getLangTo() + "|" + entry.getLangToLong());
        } else if (ListenerForPhone.TRANSLATION_REQUEST.equals(path)) {
            // The text may itself hold "|", so only the first two separate fields.
            final String[] fields = data.split("\\|", 3);
            // Data with fewer than two separators, such as "en|fr", is dropped without a reply, so
            // the watch gets no answer.
            if (fields.length < 3) {
                return;
            }
            final Entry entry = new Entry();
            entry.setLangFrom(fields[0]);
            entry.setLangTo(fields[1]);
            entry.setFromText(fields[2]);
            entry.performTranslation("wear", new TranslationCallback() {
                @Override
                public void onComplete() {
                    // Post-translation work runs first, so the reply goes out only after it
                    // returns.
                    entry.performPostTranslationTasks("wear");
                    reply(messageEvent, path, entry.getTranslatedText());
                }

                @Override
                public void onError(int errCode, String errText) {
                    // The failure text is sent only while the entry is not marked successful.
                    if (!entry.success) {
                        reply(messageEvent, path, "Translation failed, please try again.");
                    }
                }
            });
        }
    }

    private synchronized void reply(MessageEvent request, String path, String text) {
        if (client == null) {
            client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
            // blockingConnect makes the calling thread wait until the connection is up. Later
            // replies reuse the client and do not wait.
            client.blockingConnect();
        }
        // String.valueOf turns a null text into "null" instead of throwing.
        Wearable.MessageApi.sendMessage(client, request.getSourceNodeId(), path, String.valueOf(text).getBytes());
    }
}
