package app.crossword.ui;

import java.util.Comparator;

class StringComparator
    implements Comparator<String>
{

    StringComparator(CrosswordFragment crosswordfragment)
    {
    }

    public int compare(String s, String s1)
    {
        // Natural case-sensitive order, so "Z" sorts before "a".
        return s.compareTo(s1);
    }
}
