/*
 * Holds the default preferences once init has run. FlashcardHost.buildUI calls init, and before
 * that the field is null.
 */
package com.fenbevan.android.flashcards.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The parameters of the learning schedule, read from the default preferences.
 */
public class SchedulingAlgorithmParameters {
    static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
