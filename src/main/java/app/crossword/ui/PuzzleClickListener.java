/*
 * Opens the play screen for a tapped puzzle row. The row view's tag is read as puzzle metadata and
 * stored as the fragment's selected puzzle. Its id is then passed to the play launcher together
 * with the current activity.
 */
package app.crossword.ui;

import android.view.View;
import android.widget.AdapterView;

import com.adamrosenfield.wordswithcrosses.PlayActivity;
import com.adamrosenfield.wordswithcrosses.puz.PuzzleMeta;
import com.fenbevan.utils.AppContext;

class PuzzleClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CrosswordFragment fragment;

    PuzzleClickListener(CrosswordFragment crosswordfragment)
    {
        fragment = crosswordfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        fragment.selectedPuzzle = (PuzzleMeta)view.getTag();
        // A row without a tag clears the selection and launches nothing.
        if(fragment.selectedPuzzle == null)
        {
            return;
        } else
        {
            PlayActivity.launchPlayActivity(fragment.selectedPuzzle.id, AppContext.getCurrentActivity());
            return;
        }
    }
}
