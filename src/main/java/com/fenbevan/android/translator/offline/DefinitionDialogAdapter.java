/*
 * Dialog list adapter for WordEntry items. Each position becomes a horizontal LinearLayout holding
 * one view per dictionary entry of the word, followed by a label that fills the remaining width.
 * Clicking an entry view runs DismissAndPopAction with the word's dictionary file, the entry token
 * and the current search query; that action closes this adapter's dialog.
 */
package com.fenbevan.android.translator.offline;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class DefinitionDialogAdapter extends BaseAdapter {
    
    final DictionaryLookupFragment fragment;
    final Dialog dialog;
    final List items;
    
    DefinitionDialogAdapter(DictionaryLookupFragment fragment, Dialog dialog, List items) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
        this.items = items;
    }
    
    @Override
    public WordEntry getItem(int position) {
        return (WordEntry) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the plain positions.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordEntry w = getItem(position);
        // A fresh layout is built on every call; convertView is not reused.
        LinearLayout view = new LinearLayout(parent.getContext());
        for (int i = 0; i < w.entries.size(); i++) {
            DictionaryEntry e = w.entries.get(i);
            View entryView = fragment.dictionary.createEntryView(parent.getContext(), w, e);
            // The search query is captured when the row is built, not when it is clicked.
            entryView.setOnClickListener(new DismissAndPopAction(this, fragment, fragment.dictionary.getDictionaryFile(w.word), e.token, fragment.searchView.getQuery().toString()));
            view.addView(entryView);
        }
        TextView tv = new TextView(parent.getContext());
        tv.setText(fragment.dictionary.getLabel(w.word));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width plus weight 1 makes the label take all the space left after the entry views.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        view.addView(tv);
        return view;
    }

}
