/*
 * Sorts strings with String.compareTo, case-sensitively by UTF-16 code unit; the fragment is
 * unused.
 */
package app.crossword.ui;

import java.util.Comparator;

class StringComparator
    implements Comparator<String>
{

    StringComparator(CrosswordFragment crosswordfragment)
    {
    }

    public int compare(String first, String second)
    {
        return first.compareTo(second);
    }
}
