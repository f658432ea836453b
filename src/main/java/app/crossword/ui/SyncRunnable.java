package app.crossword.ui;

// Runs the fragment's sync on a background thread.
class SyncRunnable implements Runnable
{
    /**
     * Kept only to reach its fragment when the task runs.
     */
    final StoragePermissionCallback callback;

    SyncRunnable(StoragePermissionCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        callback.fragment.syncPuzzles();
    }
}
