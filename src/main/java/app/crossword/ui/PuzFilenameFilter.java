/*
 * Accepts only file names ending in ".puz", case-sensitively; the fragment argument is ignored.
 */
package app.crossword.ui;

import java.io.File;
import java.io.FilenameFilter;

class PuzFilenameFilter
    implements FilenameFilter
{

    PuzFilenameFilter(CrosswordFragment crosswordfragment)
    {
    }

    public boolean accept(File dir, String name)
    {
        return name.endsWith(".puz");
    }
}
