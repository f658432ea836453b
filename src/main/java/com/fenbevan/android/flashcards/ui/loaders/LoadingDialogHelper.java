package com.fenbevan.android.flashcards.ui.loaders;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.os.Handler;

import com.fenbevan.android.flashcards.BaseActivity;
import com.fenbevan.android.flashcards.StringIds;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import roboguice.util.Ln;

/**
 *
 * LoadingDialogHelper is a wrapper around ProgressDialog, which coordinates between
 * multiple loaders and displays a progress dialog until all of them have finished.
 *
 */
public class LoadingDialogHelper {
    private Handler handler = new Handler();

    private BaseActivity host;

    /**
     * Incremented once per loader started and decremented once per finished loader. The dialog
     * closes only when it falls to zero.
     */
    private volatile int pendingCount = 0;

    private ProgressDialog progressDialog;

    private Runnable dismissAction = null;

    private Map<Integer, LoaderManager.LoaderCallbacks<?>> loaderCallbacks = new HashMap<Integer, LoaderManager.LoaderCallbacks<?>>();
    private Map<Integer, Boolean> restartFlags = new HashMap<Integer, Boolean>();

    @Inject
    public LoadingDialogHelper(Activity activity) {
        host = (BaseActivity) activity;
    }

    /**
     * Called when a loader finishes; once no loaders are pending, dismisses the dialog
     * and posts the dismiss action
     */
    public synchronized void onLoaderFinished() {
        // Each started loader must report here exactly once. Extra calls drive the count below
        // zero.
        pendingCount--;
        // With no dismiss action set, the dialog stays up even after the last loader finishes.
        if (pendingCount > 0 || dismissAction == null) {
            return;
        }

        Ln.v("Dismiss dialog");
        // Skips dismissing once the activity is finishing, or after release() has cleared host.
        if (host != null && !host.isFinishing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }

        // The action runs later on the handler's thread, not inside this synchronized call.
        handler.post(dismissAction);
    }

    /**
     * Clean up the Loading Dialog
     */
    public synchronized void release() {
        if (dismissAction != null) {
            // Drops a dismiss action that was posted but has not run yet.
            handler.removeCallbacks(dismissAction);
        }
        if (host != null && !host.isFinishing()) {
            if (progressDialog != null) progressDialog.dismiss();
        }
        host = null;
    }

    public void addLoader(int id, LoaderManager.LoaderCallbacks<?> callbacks, boolean restart) {
        loaderCallbacks.put(id, callbacks);
        restartFlags.put(id, restart);
    }

    public void setDismissAction(Runnable action) {
        dismissAction = action;
    }

    /**
     * Show the progress dialog and start the registered loaders
     */
    public void show() {
        startLoaders(false);
    }

    /**
     * Loaders must be registered with addLoader before this. Each one is restarted if its own flag
     * or forceRestart is set, and otherwise reuses an existing loader.
     */
    public void startLoaders(boolean forceRestart) {
        // The dialog of an earlier call is closed, or it would stay over the screen with no
        // reference left to dismiss it.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = new ProgressDialog(host);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(StringIds.loadingTitle);
        progressDialog.setMessage(host.getString(StringIds.loadingMessage));
        progressDialog.setCancelable(false);
        progressDialog.show();

        LoaderManager.enableDebugLogging(true);
        LoaderManager loaderManager = host.getLoaderManager();
        // All loaders are counted before any starts, since a reused loader that already has data
        // reports finished inside initLoader. Calling this again before all loaders finish adds to
        // the count already pending.
        pendingCount += loaderCallbacks.size();
        for (int loaderId : loaderCallbacks.keySet()) {
            if (restartFlags.get(loaderId) || forceRestart) {
                loaderManager.restartLoader(loaderId, null, loaderCallbacks.get(loaderId));
            } else {
                loaderManager.initLoader(loaderId, null, loaderCallbacks.get(loaderId));
            }
        }


    }


}
