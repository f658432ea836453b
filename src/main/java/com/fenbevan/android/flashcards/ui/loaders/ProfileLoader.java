/*
 * Returns a new FlashcardDBOpenHelper for the named database, built on the background thread. It
 * is separate from the helper the base class borrows and releases around load.
 */
package com.fenbevan.android.flashcards.ui.loaders;

import android.content.Context;

import com.fenbevan.android.flashcards.FlashcardDBOpenHelper;

public class ProfileLoader extends AbstractDataLoader<FlashcardDBOpenHelper> {
    public ProfileLoader(Context context, String databaseName) {
        super(context, databaseName);
    }

    @Override
    public FlashcardDBOpenHelper load() {
        return new FlashcardDBOpenHelper(getContext(), databaseName);
    }
}
