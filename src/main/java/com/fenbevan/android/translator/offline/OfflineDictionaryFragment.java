/*
 * Shows the on-device and the downloadable dictionaries of the shared DictionaryManager in one
 * list, and rebuilds the adapter in refresh whenever the filter, the checkbox or the data changes.
 * onAttach must run first, because every later step uses the context, handler and static manager
 * it sets. Downloads are handed to the system DownloadManager and saved in the app's external
 * dictionaryDownloads folder. A download-complete receiver lives from onCreate to onDestroy.
 * unzipDictionary unpacks a finished zip into the dictionary folder and puts its catalogue entry
 * on the device list. A tap on a row shows its description, index buttons open lookups, and the
 * context menu adds or removes a dictionary.
 */
package com.fenbevan.android.translator.offline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.offline.util.IntentLauncher;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.PermissionUtils;
import com.fenbevan.utils.ToastHelper;
import com.fenbevan.utils.Utilities;
import com.fenbevan.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * The Dictionary tab: the dictionaries on the device (each index opens the lookup) and, while
 * the box is ticked, those that can be downloaded; a filter box narrows both lists.
 */
public class OfflineDictionaryFragment extends Fragment {
    /**
     * Set in onAttach to the fragment attached most recently.
     */
    static OfflineDictionaryFragment instance;
    static DictionaryManager dictionaryManager;
    /**
     * Assigned in onAttach to the same object as dictionaryManager.
     */
    static DictionaryManager helper;
    static boolean storagePermissionDenied;
    static boolean permissionDenied;

    Context context;
    Handler handler;
    Activity host;
    View primaryHeader;
    View secondaryHeader;
    CheckBox secondaryCheckBox;
    private SearchView filterView;
    private ListView listView;
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * Makes the storage permission request happen only the first time the tab is shown.
     */
    private boolean initDone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = activity;
        context = activity.getApplicationContext();
        // Created in onAttach, which runs on the main thread, so the runnables it posts run there.
        handler = new Handler();
        dictionaryManager = DictionaryManager.getInstance(context);
        helper = dictionaryManager;
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the application context, so onDestroy must unregister it from that same
        // context.
        downloadReceiver = new DownloadCompleteReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 33 and later use the overload that takes an export flag; older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_dictionary_manager, container, false);
        filterView = view.findViewById(R.id.offline_filter);
        filterView.setOnQueryTextListener(new SearchQueryListener(this));
        secondaryCheckBox = view.findViewById(R.id.offline_show_downloadable);
        secondaryCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        listView = view.findViewById(R.id.offline_dictionary_list);
        // Inflated with the list as parent only for its layout parameters; attach is false, so the
        // header is not added to the list here.
        primaryHeader = inflater.inflate(R.layout.offline_dictionary_header, listView, false);
        ((TextView) primaryHeader).setText(R.string.offline_dictionaries_on_device);
        secondaryHeader = inflater.inflate(R.layout.offline_dictionary_header, listView, false);
        ((TextView) secondaryHeader).setText(R.string.offline_dictionaries_downloadable);
        registerForContextMenu(listView);
        // listView is already set at this point, so refresh builds the first adapter before the
        // view is returned.
        refresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This call also comes when the tab is hidden; only showing it does any work.
        if (hidden) {
            return;
        }
        if (!initDone) {
            initDone = true;
            // Asked once per fragment instance, on the first showing.
            PermissionUtils.requestPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "Storage permission is needed for offline dictionaries.", new StoragePermissionCallback(this));
        }
        // Runs 100 ms after the tab is shown, on the main thread.
        handler.postDelayed(new UsageCountRunnable(this), 100);
    }

    /** Reads the dictionary list again (in the background), then shows it. */
    void reloadData() {
        // load reads files, so it runs on the scheduler; it is synchronized, so list readers wait
        // until it ends. HandlerPoster then redraws the list.
        Utilities.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                dictionaryManager.load();
                new HandlerPoster(OfflineDictionaryFragment.this).run();
            }
        });
    }

    void updateDictionaryList() {
        refresh();
    }

    void onFilterChanged() {
        refresh();
    }

    void refresh() {
        if (listView == null) {
            return;
        }
        // The filter text "  en  spa " gives the filter {"en", "spa"}; an empty or blank box gives
        // null, which matches every entry.
        String query = filterView.getQuery().toString().trim();
        listView.setAdapter(new EntryListAdapter(this, query.isEmpty() ? null : query.split("\\s+")));
    }

    View createEntryView(final WordEntry entry, ViewGroup parent, boolean primary) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offline_dictionary_row, parent, false);
        TextView name = row.findViewById(R.id.offline_row_name);
        // The name is the first line of the catalogue description, or the word when the catalogue
        // has none.
        name.setText(dictionaryManager.getDictionaryName(entry.word));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(host)
                        .setTitle(dictionaryManager.getDictionaryName(entry.word))
                        .setMessage(entry.description)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(new DialogDismissListener(OfflineDictionaryFragment.this))
                        .show();
            }
        });
        LinearLayout buttons = row.findViewById(R.id.offline_row_buttons);
        if (primary) {
            // All of a row's index buttons open the same file. index.token goes where
            // HtmlViewHelper passes the index short name, and the search token is empty.
            File file = dictionaryManager.getDictionaryFile(entry.word);
            for (DictionaryEntry index : entry.entries) {
                View button = dictionaryManager.createEntryView(parent.getContext(), entry, index);
                button.setOnClickListener(new IntentLauncher(this, file, index.token, ""));
                buttons.addView(button);
            }
        } else {
            Button download = new Button(parent.getContext());
            download.setText(R.string.offline_download);
            download.setOnClickListener(new DownloadClickListener(this, entry, entry));
            buttons.addView(download);
        }
        return row;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        ListRow row = ((EntryListAdapter) listView.getAdapter()).getItem(position);
        // Rows without an entry get no menu.
        if (row.entry == null) {
            return;
        }
        if (row.primary) {
            menu.add(R.string.offline_remove).setOnMenuItemClickListener(new RemoveItemListener(this, row));
        } else if (dictionaryManager.getDictionaryFile(row.entry.word).isFile()) {
            menu.add(R.string.offline_add).setOnMenuItemClickListener(new AddItemListener(this, row));
        }
    }

    void checkStoragePermissionBeforeDownload(String url) {
        PermissionUtils.requestPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "Storage permission is needed to download dictionaries.", new StoragePermissionCallback(this, url));
    }

    /** Hands the dictionary's address (following the service setting) to the DownloadManager. */
    void download(String url) {
        // The address first goes through AppPreferences.serviceUrl. The last path segment of the
        // result names both the download and the file, so ".../files/en-es.zip" gives "en-es.zip",
        // which findByDownload later matches.
        Uri uri = Uri.parse(AppPreferences.serviceUrl(url));
        String fileName = uri.getLastPathSegment();
        File old = new File(context.getExternalFilesDir("dictionaryDownloads"), fileName);
        // A file left from an earlier download under the same name is removed, so the new file can
        // take that name.
        old.delete();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(fileName)
                .setDestinationInExternalFilesDir(context, "dictionaryDownloads", fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** Unpacks a downloaded dictionary into the dictionary folder and lists it on the device. */
    void unzipDictionary(File zip, String uri) {
        try {
            // The catalogue entry is looked up by the zip's name before unpacking; that name must
            // be the last segment of the entry's partOfSpeech.
            WordEntry entry = dictionaryManager.findByDownload(zip.getName());
            ZipUtils.extract(zip, dictionaryManager.dictionaryDir, null);
            // Unpacking counts as failed unless a catalogue entry matched and the archive produced
            // a file named by its word.
            if (entry == null || !dictionaryManager.getDictionaryFile(entry.word).isFile()) {
                throw new IOException("No dictionary in " + zip.getName());
            }
            dictionaryManager.addEntry(entry);
            // The zip is deleted only after its dictionary is listed; on failure it stays in the
            // download folder.
            zip.delete();
        } catch (IOException e) {
            // getString needs an attached fragment, so no toast is shown once the fragment is
            // detached.
            if (isAdded()) {
                ToastHelper.showLongToast(getString(R.string.downloadFailed, uri));
            }
        }
        // Runs after both success and failure, so the list shows the current state.
        updateDictionaryList();
    }
}
