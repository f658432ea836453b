/*
 * Listener handed to WordManager that shows the notification once the word of the day arrives; a
 * null word is ignored and nothing is shown.
 */
package com.fenbevan.android.translator.alarm;

import android.content.Context;

import app.peldania.WordListener;
import app.peldania.WordOfDay;

class WordCallback implements WordListener {
    Context context;

    WordCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onWordLoaded(WordOfDay word) {
        if (word == null)
            return;

        NotificationHelper.populateNotification(context, word);
    }
}
