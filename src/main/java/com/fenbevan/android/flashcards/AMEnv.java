/*
 * The root path is computed once, when the class loads, and ends with a slash.
 */
package com.fenbevan.android.flashcards;

import android.os.Environment;

/**
 * Where the decks live: a folder on external storage.
 */
public class AMEnv {
    public static final String DEFAULT_ROOT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/FlashCards/";
}
