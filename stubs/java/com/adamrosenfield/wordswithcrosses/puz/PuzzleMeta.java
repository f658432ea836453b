// Stand-in for the crossword app's puzzle record (an outside app's code): one .puz file of the
// puzzle folder as listed by the crossword tab.
package com.adamrosenfield.wordswithcrosses.puz;

import java.io.File;

public class PuzzleMeta {
    public long id;
    public File file;
    public long lastModified;
    public String title;
    /** Who publishes it: the puzzle's author, or "Unknown". */
    public String source;
    public int width;
    public int height;
    public int clueCount;

    @Override
    public String toString() {
        return title;
    }
}
