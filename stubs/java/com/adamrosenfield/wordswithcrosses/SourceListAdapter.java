// Stand-in for the crossword app's list of puzzle sources (an outside app's code): one row per
// source, tagged with its name; the current one is highlighted.
package com.adamrosenfield.wordswithcrosses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SourceListAdapter extends BaseAdapter {
    public String current;
    private final Context context;
    private final List<String> sources = new ArrayList<>();

    public SourceListAdapter(Context context) {
        this.context = context;
    }

    public void setSources(List<String> list) {
        sources.clear();
        sources.addAll(list);
        if (current != null && !sources.contains(current)) current = null;
        if (current == null && !sources.isEmpty()) current = sources.get(0);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public String getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String source = sources.get(position);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(source);
        row.setTag(source);
        boolean selected = source.equals(current);
        row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        row.setBackgroundColor(selected ? 0xFFCCE5FF : Color.TRANSPARENT);
        row.setTextColor(0xFF202020);
        return row;
    }
}
