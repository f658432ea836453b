/*
 * Wraps the fragment's refresh call as a Runnable, for any caller that accepts one.
 */
package app.crossword.ui;

class RefreshRunnable
    implements Runnable
{

    final CrosswordFragment fragment;

    RefreshRunnable(CrosswordFragment crosswordfragment)
    {
        fragment = crosswordfragment;
    }

    public void run()
    {
        fragment.refresh();
    }
}
