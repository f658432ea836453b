package com.fenbevan.android.flashcards.ui.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.fenbevan.android.flashcards.FlashcardDBOpenHelper;
import com.fenbevan.android.flashcards.FlashcardDBOpenHelperManager;

/**
 * Abstract {@link AsyncTaskLoader} that provides a {@link FlashcardDBOpenHelper} to subclasses.
 * Subclasses only need to implement the {@link #load()} method and worry about getting
 * out their data.
 *
 */
public abstract class AbstractDataLoader<T> extends AsyncTaskLoader<T> {
    protected String databaseName;
    protected FlashcardDBOpenHelper connection;

    public AbstractDataLoader(Context context, String databaseName) {
        super(context);
        this.databaseName = databaseName;
    }

    /**
     * The connection is opened per load and released in finally, so it is returned even when
     * load() throws.
     */
    @Override
    public T loadInBackground() {
        connection = FlashcardDBOpenHelperManager.getHelper(getContext(), databaseName);
        try {
            return load();
        } finally {
            FlashcardDBOpenHelperManager.releaseHelper(connection);
        }
    }

    /**
     * Called only between opening and releasing the connection. Subclasses must not keep
     * connection or use it after returning.
     */
    protected abstract T load();

}
