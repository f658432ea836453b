/*
 * Opens a tapped entry in the translator and closes the dialog. The row position is mapped through
 * the adapter's search filter to a manager index. The entry is then read from the manager's own
 * list, not from the adapter's snapshot.
 */
package com.fenbevan.android.translator.history;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenbevan.android.material.PagerRootFragment;
import com.fenbevan.android.workers.Entry;

class HistoryItemClickListener implements OnItemClickListener
{
    final HistoryDialogFragment fragment;
    
    HistoryItemClickListener(HistoryDialogFragment df)
    {
        fragment = df;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	int realPosition = fragment.adapter.resolvePosition(position);
        Entry e = fragment.manager.getEntry(realPosition);
        PagerRootFragment.getTranslatorFragment().handleHistorySelection(e);
        
        // Dismissing is skipped once the activity is finishing or the dialog is gone.
        if(fragment.getActivity() != null 
        && !fragment.getActivity().isFinishing()
        && fragment.getDialog() != null)
        	fragment.getDialog().dismiss();
    }
}
