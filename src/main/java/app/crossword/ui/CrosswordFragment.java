/*
 * Builds the crossword tab once and returns the same view on later calls. It wires a source list
 * and a puzzle list to listener objects that each receive this fragment. Showing the tab runs the
 * storage permission check with a callback and posts a usage-count task. syncPuzzles reads the
 * puzzle folder into PuzzleManager, records the sync time and posts a refresh to the main thread.
 * refresh re-sorts the sources and reloads the puzzles of sourceAdapter.current, and
 * hasStoragePermission decides whether that puzzle list is filled at all.
 */
package app.crossword.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adamrosenfield.wordswithcrosses.SourceListAdapter;
import com.adamrosenfield.wordswithcrosses.WordsWithCrossesApplication;
import com.adamrosenfield.wordswithcrosses.io.PuzzleManager;
import com.adamrosenfield.wordswithcrosses.puz.PuzzleMeta;
import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.languages.LanguageTable;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.Utilities;

import java.util.Collections;
import java.util.List;

/**
 * Crossword tab: the puzzle sources and the puzzles of the chosen source, read from the .puz files
 * of the puzzle folder; a tap opens the puzzle. Storage permission comes first, then the folder,
 * the sync and the lists.
 */
public class CrosswordFragment extends Fragment {
    PuzzleMeta selectedPuzzle;
    boolean hasStoragePermission;
    boolean permissionsInitialized;
    /** True while a background sync runs, so a second one is not started. */
    private volatile boolean syncing;
    private View rootView;
    private SourceListAdapter sourceAdapter;
    private PuzzleListAdapter puzzleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same tree, so the adapters and listeners below are created only
        // the first time.
        if (rootView != null) return rootView;

        rootView = inflater.inflate(R.layout.crossword, container, false);

        // Registration with PagerRootFragment happens here only when there is saved state, that
        // is, when the system re-created this fragment.
        if (savedInstanceState != null)
            PagerRootFragment.setCrosswordFragment(this);

        // The source language is fixed and the target is the default language name. Both are read
        // by the request dialog's message.
        PuzzleManager.langFromLongName = "English";
        PuzzleManager.langToLongName = LanguageTable.getDefaultName();

        sourceAdapter = new SourceListAdapter(getActivity());
        ListView sourceList = rootView.findViewById(R.id.sourceList);
        sourceList.setAdapter(sourceAdapter);
        sourceList.setOnItemClickListener(new SourceClickListener(this, sourceAdapter));

        puzzleAdapter = new PuzzleListAdapter(getActivity());
        ListView puzzleList = rootView.findViewById(R.id.puzzleList);
        puzzleList.setAdapter(puzzleAdapter);
        // The empty view shows whenever the adapter has no rows; firstTimeSetup writes the folder
        // path into it.
        puzzleList.setEmptyView(rootView.findViewById(R.id.emptyPuzzleList));
        puzzleList.setOnItemClickListener(new PuzzleClickListener(this));

        rootView.findViewById(R.id.requestCrosswordButton).setOnClickListener(v -> showRequestDialog());
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Logger.enabled) Logger.log("### CrosswordFragment: onHiddenChanged: hidden = " + hidden + ", rootView = " + rootView);

        // Each condition is checked because this callback can fire before the view exists or after
        // the fragment has left its activity.
        if (!hidden && getActivity() != null && isAdded() && rootView != null) {
            PermissionUtils.ensureStoragePermissionCurrent("Storage permission is required for crosswords to work.",
                    new StoragePermissionCallback(this));
            // The 1 ms delay runs the usage-count work after the current message instead of inside
            // this callback.
            Utilities.mainHandler.postDelayed(new UsageCountTask(this), 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the play screen, or from placing files: show the lists as they are now.
        if (hasStoragePermission && rootView != null)
            Utilities.mainHandler.post(new UpdateRunnable(this));
    }

    private void showRequestDialog() {
        // The message is formatted with the two language names set in onCreateView. The positive
        // button hands the request to RequestDialogListener, and cancel only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.crossword_request_title)
                .setMessage(getString(R.string.crossword_request_message, PuzzleManager.langFromLongName, PuzzleManager.langToLongName))
                .setPositiveButton(R.string.crossword_request_button, new RequestDialogListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Records when the puzzle folder was last read into the puzzle list. */
    void updateLastDatabaseSyncTime() {
        // Stored in milliseconds since the epoch, under the CROSSWORD_LAST_SYNC key.
        AppPreferences.putLong("CROSSWORD_LAST_SYNC", System.currentTimeMillis());
    }

    /** Shows the sources already known, before the first sync of this fragment finishes. */
    void firstTimeSetup() {
        TextView folder = rootView.findViewById(R.id.emptyPuzzleList);
        // When CROSSWORDS_DIR is null, the empty view keeps the text from its layout.
        if (WordsWithCrossesApplication.CROSSWORDS_DIR != null)
            folder.setText(getString(R.string.crossword_empty, WordsWithCrossesApplication.CROSSWORDS_DIR.getAbsolutePath()));
        // refresh shows whatever PuzzleManager already holds, and puzzles appear only if
        // hasStoragePermission is set.
        refresh();
    }

    boolean shouldSync() {
        // Returns false from the moment syncPuzzles sets the flag until its finally block clears
        // it.
        return !syncing;
    }

    /** Background thread: reads the puzzle folder, then refreshes the lists on the main thread. */
    void syncPuzzles() {
        // The flag is set before the scan and cleared in finally, so an exception from
        // PuzzleManager.sync still lets a later sync start. That exception also skips the
        // sync-time update and the refresh post.
        syncing = true;
        try {
            // The filter object receives this fragment and decides which files in the folder
            // count. The returned count is only logged.
            int count = PuzzleManager.sync(WordsWithCrossesApplication.CROSSWORDS_DIR, new PuzFilenameFilter(this));
            if (Logger.enabled) Logger.log("##### CrosswordFragment: syncPuzzles: puzzles = " + count);
            updateLastDatabaseSyncTime();
        } finally {
            syncing = false;
        }
        // Posted rather than called directly, because this method runs off the main thread and
        // refresh changes the adapters.
        Utilities.mainHandler.post(new RefreshRunnable(this));
    }

    /** Rebuilds the source list (sorted) and the puzzles of the current source. */
    void refresh() {
        // sourceAdapter is null until onCreateView has run, so an early call does nothing.
        if (sourceAdapter == null) return;
        List<String> sources = PuzzleManager.getSources();
        // Collections.sort works in place, so the list returned by getSources must be modifiable.
        Collections.sort(sources, new StringComparator(this));
        sourceAdapter.setSources(sources);
        updatePuzzleList();
    }

    void updatePuzzleList() {
        if (puzzleAdapter == null) return;
        // The list is cleared first, so a missing permission or an unset source leaves an empty
        // list and shows the empty view.
        puzzleAdapter.clear();
        if (hasStoragePermission && sourceAdapter.current != null)
            puzzleAdapter.addAll(PuzzleManager.getPuzzles(sourceAdapter.current));
        puzzleAdapter.notifyDataSetChanged();
    }
}
