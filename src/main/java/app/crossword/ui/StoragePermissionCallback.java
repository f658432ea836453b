/*
 * Handles the storage permission result for the crossword fragment. A grant, whether new or
 * already held, marks the fragment as permitted and creates the app's directories. It runs
 * first-time setup only once, reloads the puzzle list, and may start a background sync. A denial
 * clears the flag and shows a dialog saying storage is required. The fragment's
 * permissionsInitialized flag is the shared state that stops setup from repeating.
 */
package app.crossword.ui;

import android.os.Environment;

import com.adamrosenfield.wordswithcrosses.WordsWithCrossesApplication;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.DialogHelper;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.Utilities;

class StoragePermissionCallback
    implements PermissionUtils.PermissionCallback
{

    final CrosswordFragment fragment;

    StoragePermissionCallback(CrosswordFragment crosswordfragment)
    {
        fragment = crosswordfragment;
    }

    public void hasPermissions()
    {
        fragment.hasStoragePermission = true;
        // The result is only logged, and the steps below run even when creation fails.
        boolean dirCreated = WordsWithCrossesApplication.onCreate(AppContext.getCurrentActivity());
        if(Logger.enabled)
            Logger.log((new StringBuilder()).append("##### CrosswordFragment: hasPermissions: makeDirSuccessful = ").append(dirCreated).toString());
        if(!fragment.permissionsInitialized)
        {
            if(Logger.enabled)
                Logger.log("##### CrosswordFragment: hasPermissions: firstTime");
            // The flag is set before setup runs, so later grants go straight to the list update.
            fragment.permissionsInitialized = true;
            fragment.updateLastDatabaseSyncTime();
            fragment.firstTimeSetup();
        }
        // The list reloads on every grant, not only the first.
        fragment.updatePuzzleList();
        // Sync in the background only when external storage is available
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && fragment.shouldSync())
            Utilities.scheduler.submit(new SyncRunnable(this));
    }

    public void onPermissionDenied(boolean permanentlyDenied)
    {
        fragment.hasStoragePermission = false;
        if(Logger.enabled)
            Logger.log((new StringBuilder()).append("##### DictionaryManagerActivity: onPermissionDenied: permanentlyDenied = ").append(permanentlyDenied).toString());
        // Nothing is retried here, and the permanentlyDenied value is only logged.
        DialogHelper.showDialogOnTopActivity("Storage permission is required for crosswords to work.", null, null);
    }

    public void onPermissionGranted()
    {
        // A new grant follows the same path as an existing one.
        hasPermissions();
    }
}
