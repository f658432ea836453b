/*
 * Wraps the fragment's puzzle-list update as a Runnable, for any caller that accepts one.
 */
package app.crossword.ui;

class UpdateRunnable
    implements Runnable
{

    final CrosswordFragment fragment;

    UpdateRunnable(CrosswordFragment crosswordfragment)
    {
        fragment = crosswordfragment;
    }

    public void run()
    {
        fragment.updatePuzzleList();
    }
}
