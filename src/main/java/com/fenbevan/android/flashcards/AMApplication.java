/*
 * A single static slot: the last setter wins, and the getter returns null until something sets it.
 */
package com.fenbevan.android.flashcards;

import android.content.Context;

/**
 * Holds the context the flashcard screens work in (the tab's activity).
 */
public class AMApplication {
    private static Context currentContext;

    public static void setCurrentApplicationContext(Context context) {
        currentContext = context;
    }

    public static Context getCurrentApplicationContext() {
        return currentContext;
    }
}
