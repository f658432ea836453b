/*
 * Receives messages from the phone and routes them by path. A language-pair reply updates
 * WearTranslator's language fields and button labels, and a translation reply passes its text to
 * WearTranslator.updateTranslation; each handler then ends its timed analytics event. Messages on
 * any other path are ignored.
 */
package com.fenbevan.android;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.fenbevan.android.workers.utils.AnalyticsManager;
import com.fenbevan.android.workers.utils.Utilities;

public class ListenerForPhone extends WearableListenerService {
    public static final String LANGS_REQUEST = "langs_request";
    public static final String TRANSLATION_REQUEST = "translation_request";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String pathString = String.valueOf(messageEvent.getPath());
        // The bytes are decoded with the platform default charset.
        String dataString = new String(messageEvent.getData());
        if (Utilities.debug) {
            Utilities.log("### ListenerForPhone: onMessageReceived: messageEvent = " + messageEvent + ", pathString = " + pathString + ", dataString = " + dataString);
        }
        if (pathString.equals(LANGS_REQUEST)) {
            handleLanguagesRequest(dataString);
        } else if (pathString.equals(TRANSLATION_REQUEST)) {
            handleTranslationRequest(dataString);
        }
    }

    private void handleTranslationRequest(String dataString) {
        WearTranslator.updateTranslation(dataString);
        // Ends the timed event using whatever the shared flurryMap holds at this moment.
        AnalyticsManager.endTimedEvent("wear-translate", AnalyticsManager.flurryMap);
    }

    private void handleLanguagesRequest(String dataString) {
        if (Utilities.debug) {
            Utilities.log(" ### ListenerForPhone: handleLanguagesRequest: dataString = " + dataString);
        }
        if (dataString != null) {
            // Expected format: langFrom|langFromLongName|langTo|langToLongName
            String[] langArray = dataString.split("\\|");
            WearTranslator.langFrom = langArray[0];
            WearTranslator.langFromLongName = langArray[1];
            WearTranslator.langTo = langArray[2];
            WearTranslator.langToLongName = langArray[3];
            if (Utilities.debug) {
                Utilities.log(" ### ListenerForPhone: handleLanguagesRequest: langFromLongName = " + WearTranslator.langFromLongName + ", langToLongName = " + WearTranslator.langToLongName);
            }
            WearTranslator.updateButtonLabels();
            // Ends the timed event started after the node lookup in GfWearApiClientFactory.
            AnalyticsManager.endTimedEvent("wear-lang-request", null);
        }
    }
}
