/*
 * Handles a choice in the SMS picker: ends the timed sms event, puts the chosen text into the
 * translator and starts translation, then closes the dialog.
 */
package com.fenbevan.android.translator.settings;

import android.content.DialogInterface;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.utils.AnalyticsManager;

final class SmsPickListener implements DialogInterface.OnClickListener {
    /**
     * The same array shown in the dialog, so which indexes it directly.
     */
    final String[] items;
    SmsPickListener(String[] itemsParam) {
        items = itemsParam;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = items[which];
        AnalyticsManager.endTimedEvent("sms", null);
        PagerRootFragment.getTranslatorFragment().setSourceText(text);
        PagerRootFragment.getTranslatorFragment().performTranslation();
        dialog.dismiss();
    }
}
