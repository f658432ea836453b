package com.fenbevan.android.translator.offline;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.offline.dictionary.Index;
import com.fenbevan.android.translator.offline.dictionary.IndexEntry;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The lookup screen of an offline dictionary (arguments dictFile, indexShortName, searchToken):
 * the rows of one index, a search box that jumps to the word typed (or the nearest after it) and
 * finds the rows holding all words of a longer query, a button that switches to the other
 * language's index (long press: another dictionary).
 */
public class DictionaryLookupFragment extends ListFragment {
    SearchView searchView;
    volatile SearchOperation currentSearchOperation;
    Typeface typeface = Typeface.DEFAULT;
    float textSize = 15;
    View.OnLongClickListener primaryLongClickListener;
    View.OnLongClickListener secondaryLongClickListener;
    volatile boolean indicesReady;
    boolean initialized;
    DictionaryManager dictionary;

    private File dictFile;
    private Index index;
    private DefinitionAdapter fullAdapter;
    private Button indexButton;
    private final Handler handler = new Handler();
    private ExecutorService searchExecutor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dictionary = DictionaryManager.getInstance(getActivity());
        searchExecutor = Executors.newSingleThreadExecutor(new SearchThreadFactory(this));
        primaryLongClickListener = new TextLongClickListener(this, 0);
        secondaryLongClickListener = new TextLongClickListener(this, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_dictionary_lookup, container, false);
        searchView = view.findViewById(R.id.offline_search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        indexButton = view.findViewById(R.id.offline_index_button);
        indexButton.setOnClickListener(new ActionClickListener(this));
        indexButton.setOnLongClickListener(new LongClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle args = getArguments();
        dictFile = new File(args.getString("dictFile"));
        searchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Index> indices = dictionary.open(dictFile);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showIndex(indices, args.getString("indexShortName"), args.getString("searchToken"));
                        }
                    });
                    new PrepareIndicesRunnable(DictionaryLookupFragment.this).run();
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showLongToast("Could not open the dictionary: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private void showIndex(List<Index> indices, String shortName, String searchToken) {
        if (!isAdded()) {
            return;
        }
        index = indices.get(0);
        for (Index i : indices) {
            if (i.shortName.equals(shortName)) {
                index = i;
            }
        }
        fullAdapter = new DefinitionAdapter(this, index.dictionary);
        setListAdapter(fullAdapter);
        new ProgressListener(this).onInitResult(0);
        if (searchToken != null && !searchToken.isEmpty()) {
            // Setting the query runs the search through the query listener.
            searchView.setQuery(searchToken, false);
        }
    }

    @Override
    public void onDestroy() {
        searchExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add("About").setOnMenuItemClickListener(new AboutMenuListener(this));
    }

    /** Shows the index's language on the switch button once the dictionary is loaded. */
    void refreshUi() {
        if (index == null || indexButton == null) {
            return;
        }
        indexButton.setText(index.shortName);
        searchView.setQueryHint(new DictionaryData.Language(index.dictionary.languageCode).getName());
    }

    boolean isKeyboardShown() {
        return searchView != null && searchView.hasFocus();
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        searchView.clearFocus();
    }

    /** Shows the whole index from that row on. */
    void jumpToRow(int row) {
        if (getListAdapter() != fullAdapter) {
            setListAdapter(fullAdapter);
        }
        getListView().setSelection(row);
    }

    /**
     * One word jumps to its entry (or the nearest after it); several words list the rows holding
     * all of them.
     */
    void search(final String text) {
        final Index searched = index;
        if (searched == null) {
            return;
        }
        final List<String> words = new ArrayList<String>();
        for (String word : text.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        final SearchOperation operation = new SearchOperation(text, searched, words);
        currentSearchOperation = operation;
        searchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IndexEntry found = null;
                if (words.size() <= 1) {
                    found = searched.find(text.trim());
                } else {
                    operation.searchResult = findRows(searched, words);
                }
                if (currentSearchOperation != operation) {
                    return;  // a newer search is under way
                }
                currentSearchOperation = null;
                handler.post(new SearchRunnable(DictionaryLookupFragment.this, found, operation));
            }
        });
    }

    private static List<DictionaryData.Row> findRows(Index index, List<String> words) {
        List<DictionaryData.Row> rows = new ArrayList<DictionaryData.Row>();
        for (DictionaryData.Row row : index.dictionary.rows) {
            if (!(row instanceof DictionaryData.TranslationEntry)) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            for (DictionaryData.TranslationPair pair : ((DictionaryData.TranslationEntry) row).getTranslations().pairs) {
                text.append(Index.normalize(pair.lang1)).append(' ').append(Index.normalize(pair.lang2)).append(' ');
            }
            boolean all = true;
            for (String word : words) {
                all &= text.indexOf(Index.normalize(word)) >= 0;
            }
            if (all) {
                rows.add(row);
            }
        }
        return rows;
    }

    void onSearchDone(SearchOperation operation) {
        setListAdapter(new DefinitionAdapter(this, operation.index.dictionary, operation.searchResult, operation.words));
    }

    /** A tapped row of a word search opens the whole index at that row. */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        if (getListAdapter() != fullAdapter) {
            handler.post(new CallbackRunnable(this, (int) id, searchView.getQuery().toString()));
        }
    }

    void showResult(int position, String query) {
        jumpToRow(position);
    }

    /** Switches to the other language's index, keeping the query. */
    void onActionClicked() {
        List<Index> indices = dictionary.indices;
        if (index == null || indices.size() < 2) {
            return;
        }
        lookUp(indices.indexOf(index) == 0 ? 1 : 0, searchView.getQuery().toString());
    }

    /** Looks the text up in the index with that number. */
    void lookUp(int indexNumber, String text) {
        List<Index> indices = dictionary.indices;
        if (indexNumber >= indices.size()) {
            return;
        }
        index = indices.get(indexNumber);
        fullAdapter = new DefinitionAdapter(this, index.dictionary);
        setListAdapter(fullAdapter);
        refreshUi();
        searchView.setQuery(text, false);
        search(text);
    }

    /** Offers every index of the dictionaries on the device. */
    void showOptions(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Dictionaries").create();
        ListView list = new ListView(context);
        list.setAdapter(new DefinitionDialogAdapter(this, dialog, dictionary.listDictionaries(null)));
        dialog.setView(list);
        dialog.show();
    }

    /** Gives the text the user's chosen text colour. */
    void applyFormatting(TextView view, Spannable spannable, String text) {
        spannable.setSpan(new ForegroundColorSpan(AppPreferences.getTextColor()), 0, spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
