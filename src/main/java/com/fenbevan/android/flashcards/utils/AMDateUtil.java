/*
 * Keeps the application context in a static field, which init must set before use.
 */
package com.fenbevan.android.flashcards.utils;

import android.content.Context;

/**
 * Date helpers of the deck screens.
 */
public class AMDateUtil {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
