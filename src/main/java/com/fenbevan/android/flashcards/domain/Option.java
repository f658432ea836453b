/*
 * init must run before anything reads preferences, because the field is null until then. A later
 * init replaces the reference.
 */
package com.fenbevan.android.flashcards.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app-wide flashcard options, read from the default preferences.
 */
public class Option {
    static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
