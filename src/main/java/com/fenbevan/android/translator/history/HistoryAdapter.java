/*
 * Backs the history list view with a snapshot of a manager's entries, optionally narrowed by a
 * list of manager indices from a search. Row positions are mapped through that filter to entry
 * indices. The same indices tag each row's remove button, so a click deletes that entry from both
 * the snapshot and the manager.
 */
package com.fenbevan.android.translator.history;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.workers.Entry;

import java.util.List;

class HistoryAdapter extends ArrayAdapter<String> implements OnClickListener
{
    private List<Entry> entries;
    private List<Integer> filteredIndices;
    private Context context;
    private HistoryManager manager;
    
    HistoryAdapter(Context context, HistoryManager manager, List<Integer> filter)
	{
		// The string array only sizes the base adapter; getCount, getItem and getView read the
		// entry snapshot instead.
		super(context, R.layout.history, new String[filter == null ? manager.size() : filter.size()]);
		this.context = context;
		this.filteredIndices = filter;
		this.entries = manager.copyEntries();
		this.manager = manager;
	}
    
    /**
     * With filter [4, 7], position 1 gives entry 7; a null or empty filter passes the position
     * through unchanged.
     */
    int resolvePosition(int position)
    {
    	return filteredIndices != null && filteredIndices.size() > 0
    		? filteredIndices.get(position) : position;
    }
    
    @Override
    public int getCount()
    {
        // A non-null but empty filter yields zero rows, so a search with no matches shows the
        // list's empty view.
        if (filteredIndices != null)
            return filteredIndices.size();
        else
        	return entries.size();
    }

    @Override
    public long getItemId(int position)
    {
    	return resolvePosition(position);
    }
	
	@Override
	public String getItem(int position)
	{
		int index = resolvePosition(position);
		Entry e = entries.get(index);
		return e.getTranslatedText();
	}
	
    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_row, parent, false);
        }
        
        int index = resolvePosition(position);
        Entry e = entries.get(index);
        TextView fromText = (TextView)row.findViewById(R.id.From_Text);
        fromText.setTextColor(Color.BLACK);
        fromText.setText(String.format("(%s) %s", e.getLangFromLong(), e.getFromText()));
        TextView toText = (TextView)row.findViewById(R.id.To_Text);
        toText.setText(String.format("(%s) %s", e.getLangToLong(), e.getTranslatedText()));
        toText.setTextColor(Color.BLACK);
        
        Button removeButton = (Button)row.findViewById(R.id.btnRemove);
    	// A focusable button inside a row would keep the list from receiving item clicks, so focus
    	// is turned off.
    	removeButton.setFocusableInTouchMode(false);
    	removeButton.setFocusable(false);
    	removeButton.setOnClickListener(this);
    	// The tag holds the resolved entry index, not the row position, so removing from a
    	// filtered view deletes the right entry.
    	removeButton.setTag(index);
        return row;
    }
    
    @Override
    public void onClick(View v)
    {
    	final int index = (Integer)v.getTag();
    	if(index >= entries.size())
    		return;
    	
    	entries.remove(index);
    	manager.removeEntry(index);
    	// Indices after the removed one have shifted down by one, so the filter is dropped and the
    	// full snapshot is shown.
    	if(filteredIndices != null)
    		filteredIndices = null;
    	
    	notifyDataSetChanged();
    }
}
