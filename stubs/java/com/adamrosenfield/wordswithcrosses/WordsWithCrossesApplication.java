// Stand-in for the crossword app's application class (an outside app's code): where the puzzle
// folder lives, and making it.
package com.adamrosenfield.wordswithcrosses;

import android.app.Activity;

import java.io.File;

public class WordsWithCrossesApplication {
    /** The puzzle folder: "crosswords" in the app's external files (or its files when none). */
    public static File CROSSWORDS_DIR;

    /** Makes the puzzle folder; true when it exists afterwards. */
    public static boolean onCreate(Activity activity) {
        if (activity == null) return false;
        File base = activity.getExternalFilesDir(null);
        if (base == null) base = activity.getFilesDir();
        CROSSWORDS_DIR = new File(base, "crosswords");
        return CROSSWORDS_DIR.isDirectory() || CROSSWORDS_DIR.mkdirs();
    }
}
