/*
 * Filters the open dialog's list as the search text changes. Each change rescans every entry in
 * the manager and collects the indices whose source or translated text contains the query. It then
 * replaces the dialog's adapter with one filtered by those indices.
 */
package com.fenbevan.android.translator.history;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenbevan.android.workers.Entry;
import com.fenbevan.utils.AppContext;
import com.fenbevan.utils.Logger;
import com.fenbevan.utils.Utilities;

class SearchTextWatcher implements TextWatcher
{
    final HistoryDialogFragment fragment;
    
    SearchTextWatcher(HistoryDialogFragment df)
    {
        fragment = df;
    }
    
    private void addMatchIndex(int i)
    {
    	// An entry that matches in both texts, e.g. "cat" and "gato" for the query "at", is listed
    	// once.
    	if(!fragment.historyIndices.contains(i))
    		fragment.historyIndices.add(i);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // An empty query matches every entry, since every string contains the empty sequence; no
        // match leaves the list empty, so the adapter shows no rows.
        fragment.historyIndices.clear();
        for(int i=0; i < fragment.manager.size(); i++)
        {
            Entry e = fragment.manager.getEntry(i);
            if (e == null)
            {
                if (Logger.enabled)
                    Logger.log("HistoryListView: onItemClick: entryList = " + fragment.manager.describeEntries());
                continue;
            }

            if (e.getFromText().contains(s))
                addMatchIndex(i);

            String toText = fragment.manager.getEntry(i).getTranslatedText();
            if (!Utilities.isBlank(toText) && toText.contains(s))
                addMatchIndex(i);
        }
        
        // Built with the application context, whereas showTab builds its adapter with the current
        // activity.
        fragment.adapter = new HistoryAdapter(AppContext.getAppContext(), fragment.manager, fragment.historyIndices);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.requestLayout();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
