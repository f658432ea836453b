/*
 * Switches the puzzle source when a row is tapped. The row's tag string becomes the adapter's
 * current source, and the adapter is told its data changed. The fragment then rebuilds its puzzle
 * list.
 */
package app.crossword.ui;

import android.view.View;
import android.widget.AdapterView;

import com.adamrosenfield.wordswithcrosses.SourceListAdapter;

class SourceClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SourceListAdapter adapter;
    final CrosswordFragment fragment;

    SourceClickListener(CrosswordFragment crosswordfragment, SourceListAdapter sourcelistadapter)
    {
        fragment = crosswordfragment;
        adapter = sourcelistadapter;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        adapter.current = (String)view.getTag();
        adapter.notifyDataSetInvalidated();
        fragment.updatePuzzleList();
    }
}
