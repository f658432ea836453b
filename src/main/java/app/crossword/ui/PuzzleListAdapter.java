/*
 * Turns PuzzleMeta items into two-line rows. getView fills both text views itself instead of
 * relying on the adapter's default toString drawing.
 */
package app.crossword.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.adamrosenfield.wordswithcrosses.puz.PuzzleMeta;

/**
 * Rows of the puzzle list: title, then grid size and clue count. Each row is tagged with its
 * PuzzleMeta, which PuzzleClickListener reads.
 */
class PuzzleListAdapter extends ArrayAdapter<PuzzleMeta> {

    PuzzleListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is overwritten in full, so no text from its earlier puzzle remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Second line example: a 15 by 15 grid with 78 clues shows "15 x 15, 78 clues".
        PuzzleMeta meta = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(meta.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(meta.width + " x " + meta.height + ", " + meta.clueCount + " clues");
        row.setTag(meta);
        return row;
    }
}
