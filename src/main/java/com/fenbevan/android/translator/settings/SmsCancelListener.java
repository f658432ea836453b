/*
 * When the SMS picker dialog is cancelled, ends the timed sms analytics event with cancelled set
 * to true.
 */
package com.fenbevan.android.translator.settings;

import android.content.DialogInterface;

import com.fenbevan.utils.AnalyticsManager;

final class SmsCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        // The params map is shared, so it is cleared before the flag is added.
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("cancelled", "true");
        AnalyticsManager.endTimedEvent("sms", AnalyticsManager.params);
    }
}
