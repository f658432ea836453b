/*
 * Dialog listing either the history or the favorites store, with a search box that narrows the
 * list. showTab picks the store by tabType, creates it on first use and binds a fresh unfiltered
 * adapter. SearchTextWatcher later fills historyIndices and swaps in a filtered adapter, and
 * HistoryItemClickListener reads that adapter and manager to open the chosen entry. tabType must
 * be set before the view is created, because onCreateView reads it.
 */
package com.fenbevan.android.translator.history;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.utils.AppContext;

import java.util.ArrayList;

public class HistoryDialogFragment extends DialogFragment
{
	/**
	 * Manager indices matching the current search; filled by SearchTextWatcher and handed by
	 * reference to the filtered adapter.
	 */
	ArrayList<Integer> historyIndices = new ArrayList<>();
	private EditText searchBox = null;
	ListView listView = null;
	HistoryAdapter adapter = null;
	HistoryManager manager = null;
	
	// 0 = history, otherwise favorites
	public int tabType = 0;
	
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	
	private void showTab(int pos)
    {
    	tabType = pos;
    	if(tabType == 0)
    		manager = HistoryManager.historyInstance;
    	else
    		manager = HistoryManager.favoritesInstance;
    	
		// The init calls do nothing once an instance exists, so this branch only creates and loads
		// a store the first time.
		if(manager == null)
		{
			if(pos == 0)
				HistoryManager.initHistory();
			else
				HistoryManager.initFavorites();
	        
	        if(pos == 0)
	        	manager = HistoryManager.historyInstance;
	        else
	        	manager = HistoryManager.favoritesInstance;
		}
		
        adapter = new HistoryAdapter(AppContext.getCurrentActivity(), manager, null);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.requestLayout();
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.history, container, false);
    	
    	// Keeps the keyboard hidden when the dialog opens, even though the search box is editable.
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
        searchBox = (EditText) view.findViewById(R.id.search_box);
        searchBox.addTextChangedListener(searchWatcher);
        
        listView = (ListView) view.findViewById(R.id.ListView01);
        listView.setClickable(true);
        listView.setTextFilterEnabled(true);
        listView.setEmptyView(view.findViewById(R.id.emptyMessage));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        
        showTab(tabType);

        CharSequence hint = this.searchBox.getHint();
        // The store name is appended after showTab, so the hint matches the store just shown.
        this.searchBox.setHint(hint + (tabType == 0 ? " History" : " Favorites"));
        
        return view;
    }
    
    @Override
	public void onDestroy()
    {
		super.onDestroy();
		// The box is still null if no view was ever created.
		if(searchBox != null)
			searchBox.removeTextChangedListener(searchWatcher);
	}
}
