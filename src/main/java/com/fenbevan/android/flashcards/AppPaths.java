/*
 * Same value as AMEnv.DEFAULT_ROOT_PATH, copied when the class loads.
 */
package com.fenbevan.android.flashcards;

/**
 * The folder downloaded decks are written to; it ends with a separator.
 */
public class AppPaths {
    public static final String basePath = AMEnv.DEFAULT_ROOT_PATH;
}
