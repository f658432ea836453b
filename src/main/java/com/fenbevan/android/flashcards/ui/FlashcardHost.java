/*
 * Hosts the flashcard tab: a list of recently used decks with their card counts, plus a final row
 * that opens the deck downloader after a permission and storage check. The first onHiddenChanged
 * builds everything (the preference helpers, handler, list and adapter) and starts a worker
 * thread. Later shows only bump a usage counter, while onResume and refresh start new workers. The
 * worker, the storage dialogs and the usage task reach the activity, handler, list and adapter
 * through static fields, which onAttach and buildUI fill and onDetach partly clears.
 */
package com.fenbevan.android.flashcards.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevan.android.flashcards.AMApplication;
import com.fenbevan.android.flashcards.AMEnv;
import com.fenbevan.android.flashcards.FlashcardDBOpenHelper;
import com.fenbevan.android.flashcards.FlashcardDBOpenHelperManager;
import com.fenbevan.android.flashcards.R;
import com.fenbevan.android.flashcards.dao.CardDao;
import com.fenbevan.android.flashcards.domain.Option;
import com.fenbevan.android.flashcards.domain.SchedulingAlgorithmParameters;
import com.fenbevan.android.flashcards.downloader.FlashcardDownloader;
import com.fenbevan.android.flashcards.scheduler.DefaultScheduler;
import com.fenbevan.android.flashcards.utils.AMDateUtil;
import com.fenbevan.android.flashcards.utils.AMPrefUtil;
import com.fenbevan.android.flashcards.utils.DatabaseUtil;
import com.fenbevan.android.flashcards.utils.RecentListUtil;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class FlashcardHost extends Fragment {
    private static final String TAG = "flashcards.OpenScreen";

    public static int containerId;

    private View flashcardFragmentView;

    /**
     * These are static so that the static updateRecentList and showStorageAvailabilityError can
     * reach them. They hold whatever the last buildUI call set.
     */
    private static ListView recentListView;
    private static RecentListAdapter recentListAdapter;
    private static Handler mHandler;
    /**
     * Only the most recently started worker is kept, and onPause interrupts that one.
     */
    private Thread updateRecentListThread;
    /**
     * Set once the first onHiddenChanged has run buildUI. It decides whether onResume may start a
     * worker and which branch onHiddenChanged takes.
     */
    private boolean isInitDone = false;

    private static Activity mActivity;

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment has no activity.
     */
    public static FlashcardHost instance;

    /**
     * Preference key for the show counter that updateUsageCount increments.
     */
    public static final String FLASHCARDS_USAGE_COUNT = "FLASHCARDS_USAGE_COUNT";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Logger.enabled) {
            Logger.log("### FlashcardHost: onAttach: this = " + this + ", mActivity = " + mActivity + ", activity = " + activity);
        }
        // This is kept in a static field for the static list update, and it is cleared in
        // onDetach.
        mActivity = activity;
        // super.onAttach has already run, so getActivity returns the activity passed in.
        AMApplication.setCurrentApplicationContext(getActivity());
        setHasOptionsMenu(true);
        instance = this;
        // Gives the downloader a reference to this fragment through its static host field.
        FlashcardDownloader.host = this;
    }

    @Override
    public void onDetach() {
        if (Logger.enabled) {
            Logger.log("### FlashcardHost: onDetach: this = " + this + ", mActivity = " + mActivity);
        }
        super.onDetach();
        // Only mActivity and instance are cleared here. mHandler, the list view and the adapter
        // keep their values.
        mActivity = null;
        instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (Logger.enabled) {
            Logger.log("### FlashcardHost: onCreateView: this = " + this + ", mActivity = " + mActivity);
        }

        // The inflated view is kept in a field and handed back on later calls, so the list and
        // adapter wired to it in buildUI stay in use.
        if (flashcardFragmentView != null) {
            return flashcardFragmentView;
        }

        AMApplication.setCurrentApplicationContext(getActivity());
        flashcardFragmentView = inflater.inflate(R.layout.flashcard_fragment, container, false);

        return flashcardFragmentView;
    }

    private void buildUI() {
        if (Logger.enabled) {
            Logger.log("### FlashcardHost: buildUI: this = " + this + ", mActivity = " + mActivity);
        }
        // The utilities must be initialised before the list thread starts, because
        // updateRecentList calls RecentListUtil, DatabaseUtil and the downloader's JSON.
        Option.init(mActivity);
        AMDateUtil.init(mActivity);
        RecentListUtil.init(mActivity);
        AMPrefUtil.init(mActivity);
        DatabaseUtil.init(mActivity);
        SchedulingAlgorithmParameters.init(mActivity);
        // Each buildUI call replaces the shared scheduler with a new instance.
        DefaultScheduler.scheduler = new DefaultScheduler();

        // The handler is created on the calling thread, which is the UI thread from
        // onHiddenChanged. Posts from the worker thread therefore touch the views there.
        mHandler = new Handler();

        recentListView = (ListView) flashcardFragmentView.findViewById(R.id.recent_open_list);
        recentListView.setOnItemClickListener(listItemClickListener);
        // The adapter starts empty. Rows arrive only through the posts made by updateRecentList.
        recentListAdapter = new RecentListAdapter(mActivity, R.layout.open_screen_recent_item);
        recentListView.setAdapter(recentListAdapter);

        // Started last, after the handler and adapter exist, because the worker's posts use both.
        startUpdateRecentListThread();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first onHiddenChanged, mHandler and the adapter do not exist yet, so the
        // thread only starts once init is done.
        if (isInitDone) {
            startUpdateRecentListThread();
        }
    }

    /** Lists the decks again, e.g. after a download. */
    public void refresh() {
        // Starts a new worker even if one is still running. Each worker ends with a full
        // clear-and-insert post, so whichever post runs last decides the list.
        startUpdateRecentListThread();
    }

    private void startUpdateRecentListThread() {
        // A plain thread not tied to the fragment's lifecycle. It runs updateRecentList once and
        // then ends.
        updateRecentListThread = new Thread() {
            @Override
            public void run() {
                updateRecentList();
            }
        };

        updateRecentListThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An interrupt takes effect at the worker's next sleep. A database count already in
        // progress finishes first.
        if (updateRecentListThread != null && updateRecentListThread.isAlive()) {
            updateRecentListThread.interrupt();
        }
    }

    /**
     * This can be called from any thread because the dialog is built inside a post to mHandler. If
     * the dialog fails to show, the error is printed instead of thrown.
     */
    private static void showStorageAvailabilityError(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The builder uses the context held by AMApplication, which onAttach and
                // onCreateView set to the activity.
                AlertDialog dialog = new AlertDialog.Builder(AMApplication.getCurrentApplicationContext())
                        .setTitle("Storage Error")
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.ok_text, null)
                        .create();

                try {
                    dialog.show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDownloadFragment() {
        // Opens the downloader as a separate activity, started from this fragment.
        Intent downloaderIntent = new Intent(mActivity, FlashcardDownloader.class);
        startActivity(downloaderIntent);
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
            // Positions match ril because both posts insert the decks in index order, and the
            // download row comes last.
            String dbPath = recentListAdapter.getItem(position).dbPath;
            // A null path means the "Download flashcards" row. Storage permission and writability
            // are checked before the downloader opens.
            if (dbPath == null) {
                checkStoragePermission();
            }
            else {
                // The deck path reaches OpenActionsFragment through its arguments under
                // EXTRA_DBPATH, the same key CardListActivity reads from its intent.
                DialogFragment df = new OpenActionsFragment();
                Bundle b = new Bundle();
                b.putString(OpenActionsFragment.EXTRA_DBPATH, dbPath);
                df.setArguments(b);
                df.show(mActivity.getFragmentManager(), "OpenActions");
            }
        }
    };

    private class RecentListAdapter extends ArrayAdapter<RecentItem> {
        RecentListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // convertView is reused when the list passes one in, and is only inflated when it is
            // null.
            View v = convertView;
            if (v == null) {
                LayoutInflater li = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the layout parameters on the row's root element
                // are not applied.
                v = li.inflate(R.layout.open_screen_recent_item, null);
            }

            RecentItem recentItem = getItem(position);
            // A null item leaves any text already in a reused view in place.
            if (recentItem != null) {
                TextView filenameView = (TextView) v.findViewById(R.id.recent_item_filename);
                TextView infoView = (TextView) v.findViewById(R.id.recent_item_info);

                filenameView.setText(recentItem.dbName);
                infoView.setText(recentItem.dbInfo);
            }
            return v;
        }
    }

    /**
     * A null dbPath marks the download row. For deck rows, index is the row's position in the
     * list.
     */
    private static class RecentItem {
        /**
         * dbInfo starts as the loading text and is replaced with the counts in the second pass.
         */
        String dbName;
        String dbInfo;
        public String dbPath;
        public int index;
    }

    /**
     * Builds the recent list in two passes on a background thread. The first pass posts each deck
     * with a "loading" placeholder so the list shows at once. The second pass opens each database
     * for its card counts and posts the list again. It reads the static mActivity and mHandler, so
     * it needs buildUI to have run and the fragment to be attached.
     */
    public static void updateRecentList() {
        // Null entries in the stored list are skipped by the loop below.
        String[] allPath = RecentListUtil.getAllRecentDBPath();
        final List<RecentItem> ril = new ArrayList<RecentItem>();

        // index counts only the accepted paths, so it always equals the item's position in ril.
        // The adapter inserts rely on that.
        int index = 0;
        try {
            // loadCatalog runs before the loop, and getTitle below turns each file name into the
            // row's name.
            FlashcardDownloader.loadCatalog(mActivity);
            for (String path : allPath) {
                if (path == null) {
                    continue;
                }
                RecentItem ri = new RecentItem();
                // Entries whose database no longer checks out are dropped from the stored recent
                // list, not just hidden here.
                if (!DatabaseUtil.checkDatabase(path)) {
                    RecentListUtil.deleteFromRecentList(path);
                    continue;
                }
                ri.dbInfo = mActivity.getString(R.string.loading_database);
                // Example: stored paths a, null, b and c, where b fails the check, give a index 0
                // and c index 1, and b is removed from the stored list.
                ri.index = index++;
                ri.dbPath = path;
                // FilenameUtils.getName drops the folders, so "/sdcard/FlashCards/verbs.db" passes
                // "verbs.db" to getTitle.
                ri.dbName = FlashcardDownloader.getTitle(FilenameUtils.getName(path));
                ril.add(ri);
                // The sleeps throw InterruptedException when onPause interrupts this thread. The
                // outer catch then ends the update without a further post.
                Thread.sleep(5);
            }
            // First post: every deck with its loading text, and no download row yet.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    recentListAdapter.clear();
                    for (RecentItem ri : ril) {
                        // Inserting at ri.index works because the items come in index order, each
                        // landing at the current end of the adapter.
                        recentListAdapter.insert(ri, ri.index);
                    }
                }
            });
            for (RecentItem ri : ril) {
                FlashcardDBOpenHelper helper = null;
                try {
                    // Each deck is opened through the shared manager and released in finally, so
                    // the last release of a deck closes its helper here.
                    helper = FlashcardDBOpenHelperManager.getHelper(mActivity, ri.dbPath);
                    CardDao dao = helper.getCardDao();
                    // Example: a deck with 120 cards, 30 new and 12 due shows the total label with
                    // 120, the new label with 30 and the scheduled label with 12, separated by
                    // spaces.
                    ri.dbInfo = mActivity.getString(R.string.stat_total) + dao.getTotalCount(null) + " "
                            + mActivity.getString(R.string.stat_new) + dao.getNewCardCount(null) + " "
                            + mActivity.getString(R.string.stat_scheduled) + dao.getScheduledCardCount(null);

                    ril.set(ri.index, ri);
                } catch (Exception e) {
                    // A deck that fails to open or count keeps its loading text, and the loop goes
                    // on with the next deck.
                    Log.e(TAG, "Recent list throws exception (Usually can be safely ignored)", e);
                } finally {
                    if (helper != null) FlashcardDBOpenHelperManager.releaseHelper(helper);
                }
                Thread.sleep(5);
            }

            // Second post: the list is rebuilt from the same items, now carrying counts, and the
            // download row is added at the end.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    recentListAdapter.clear();
                    for (RecentItem ri : ril) {
                        recentListAdapter.insert(ri, ri.index);
                    }
                    // The trailing row has a null dbPath. The click listener uses that null to
                    // tell the download row from a deck. It always sits after the last deck, at
                    // ril.size().
                    RecentItem ri = new RecentItem();
                    ri.dbName = "   ⇩  Download flashcards";
                    recentListAdapter.insert(ri, ril.size());

                    // Setting the same adapter again makes the list rebuild its row views.
                    recentListView.setAdapter(recentListAdapter);
                }
            });
        }
        catch (Exception e) {
            // Any failure, including an InterruptedException from a sleep, ends the update here.
            // Posts already made still run.
            e.printStackTrace();
            Log.e(TAG, "Exception Maybe caused by race condition. Ignored.", e);
        }
    }

    /**
     * Returns null when storage is mounted and the root directory is writable. Otherwise it
     * returns a message to show the user.
     */
    private static String checkStorageAccessibleAndGetErrorMessage() {
        String errorMessage = null;
        String state = Environment.getExternalStorageState();
        Log.v(TAG, "storage state is " + state);

        // Any state other than mounted, including mounted read-only, produces the message.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            errorMessage = "Could not write to Storage, please check SD Card or if you have space.";
        }
        else {
            // The write test runs only when the card is mounted, and it may create the root
            // folder.
            boolean isWritable = checkFsWritable();
            Log.v(TAG, "storage writable is " + isWritable);
            if (!isWritable) {
                errorMessage = "Could not write to Storage, please check SD Card or if you have space.";
            }
        }
        return errorMessage;
    }

    private static boolean checkFsWritable() {
        // Makes sure the root directory exists, then checks it can be written to.
        String directoryName = AMEnv.DEFAULT_ROOT_PATH;
        Log.v(TAG, "testing for write access: " + directoryName);
        File directory = new File(directoryName);

        // A missing root directory is created first. If creation fails, the storage counts as not
        // writable.
        if (!directory.isDirectory()) {
            if (!directory.mkdirs()) {
                return false;
            }
        }
        // canWrite tests the folder's write permission, not the free space left.
        return directory.canWrite();
    }

    /**
     * The granted and already-held callbacks run the same storage check before the downloader
     * opens. Denial only shows the error dialog.
     */
    private void checkStoragePermission() {
        PermissionUtils.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "Storage permission is required for Flashcards to work. Please try again.",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionDenied(boolean permanentlyDenied) {
                        // On denial the downloader is not opened, and the dialog text is the same
                        // whether or not the denial is permanent.
                        showStorageAvailabilityError("Storage permission is required for Flashcards to work. Please try again.");
                        if (Logger.enabled) {
                            Logger.log("##### DictionaryManagerActivity: onPermissionDenied: permanentlyDenied = " + permanentlyDenied);
                        }
                    }

                    @Override
                    public void onPermissionGranted() {
                        if (Logger.enabled) {
                            Logger.log("##### DictionaryManagerActivity: onPermissionGranted");
                        }
                        String errorMessage = checkStorageAccessibleAndGetErrorMessage();
                        if (errorMessage != null) {
                            showStorageAvailabilityError(errorMessage);
                        }
                        else {
                            showDownloadFragment();
                        }
                    }

                    @Override
                    public void hasPermissions() {
                        if (Logger.enabled) {
                            Logger.log("##### DictionaryManagerActivity: hasPermissions");
                        }
                        String errorMessage = checkStorageAccessibleAndGetErrorMessage();
                        if (errorMessage != null) {
                            showStorageAvailabilityError(errorMessage);
                        }
                        else {
                            showDownloadFragment();
                        }
                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Logger.enabled) {
            Logger.log("### FlashcardHost: onHiddenChanged: this = " + this + ", mActivity = " + mActivity + ", isInitDone = " + isInitDone);
        }
        super.onHiddenChanged(hidden);

        // The first time this fires, the UI is built and the utilities are initialised. After
        // that, only the usage count changes.
        if (isInitDone) {
            updateUsageCount();
        }
        else {
            // buildUI must run before updateUsageCount, because the usage task posts to mHandler
            // and reads the adapter.
            buildUI();
            updateUsageCount();
            // The flag is set only after both calls, so an exception in buildUI means the next
            // show tries init again.
            isInitDone = true;
        }
    }

    /**
     * Increments the persisted usage counter and logs it each time the fragment is shown. It runs
     * 100 ms later on the UI handler.
     */
    private void updateUsageCount() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts from 0 when nothing has been saved, so the first show saves 1.
                int usageCount = AMPrefUtil.getSavedInt("", FLASHCARDS_USAGE_COUNT, 0) + 1;
                AMPrefUtil.putSavedInt("", FLASHCARDS_USAGE_COUNT, usageCount);
                // The shared params map is cleared first, so keys left over from another event are
                // not sent with this one.
                AnalyticsManager.params.clear();
                // The adapter count includes the download row once the final post has run. For
                // example, 3 decks report a dictCount of 4. Before that post, the count can be 0
                // or just the decks.
                AnalyticsManager.params.put("dictCount", "" + recentListAdapter.getCount());
                AnalyticsManager.params.put("usageCountDict", "" + usageCount);
                AnalyticsManager.logEventWithParams("flashcards", AnalyticsManager.params);
            }
        }, 100);
    }
}
