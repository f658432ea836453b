package com.fenbevan.android.flashcards.ui.loaders;

import android.content.Context;

import com.fenbevan.android.flashcards.support.DatabaseHelper;

/**
 * Loads a database helper for the given database name.
 */
public class ProfileLoader extends AbstractDataLoader<DatabaseHelper> {
    public ProfileLoader(Context context, String databaseName) {
        super(context, databaseName);
    }

    /**
     * Builds a new helper on every load and does not touch the connection that the base class
     * opens.
     */
    @Override
    public DatabaseHelper load() {
        return new DatabaseHelper(getContext(), databaseName);
    }
}
