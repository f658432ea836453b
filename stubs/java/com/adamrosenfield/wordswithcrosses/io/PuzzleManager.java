// Stand-in for the crossword app's puzzle database (an outside app's code): an index of the .puz
// files of the puzzle folder, kept in step with the folder by sync(), grouped by source; and the
// language pair the crosswords are asked for.
package com.adamrosenfield.wordswithcrosses.io;

import com.adamrosenfield.wordswithcrosses.puz.Puzzle;
import com.adamrosenfield.wordswithcrosses.puz.PuzzleMeta;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PuzzleManager {
    public static String langFromLongName = "English";
    public static String langToLongName = "Spanish";

    private static final Map<String, PuzzleMeta> byPath = new HashMap<>();
    private static long nextId = 1;

    /**
     * Adds new and changed files of dir that pass filter, drops entries whose file is gone.
     * Files that are not readable puzzles are left out. Returns the number of puzzles listed.
     */
    public static synchronized int sync(File dir, FilenameFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        Set<String> seen = new LinkedHashSet<>();
        if (files != null) {
            for (File f : files) {
                String path = f.getAbsolutePath();
                seen.add(path);
                PuzzleMeta known = byPath.get(path);
                if (known != null && known.lastModified == f.lastModified()) continue;
                try {
                    Puzzle p = Puzzle.load(f);
                    PuzzleMeta meta = known != null ? known : new PuzzleMeta();
                    if (known == null) meta.id = nextId++;
                    meta.file = f;
                    meta.lastModified = f.lastModified();
                    meta.title = p.title.isEmpty() ? f.getName() : p.title;
                    meta.source = p.author.trim().isEmpty() ? "Unknown" : p.author.trim();
                    meta.width = p.width;
                    meta.height = p.height;
                    meta.clueCount = p.across.size() + p.down.size();
                    byPath.put(path, meta);
                } catch (Exception e) {
                    byPath.remove(path);
                }
            }
        }
        byPath.keySet().retainAll(seen);
        return byPath.size();
    }

    /** The sources of the listed puzzles, unsorted. */
    public static synchronized List<String> getSources() {
        Set<String> sources = new LinkedHashSet<>();
        for (PuzzleMeta m : byPath.values()) sources.add(m.source);
        return new ArrayList<>(sources);
    }

    /** The puzzles of one source, by title; all puzzles when source is null. */
    public static synchronized List<PuzzleMeta> getPuzzles(String source) {
        List<PuzzleMeta> list = new ArrayList<>();
        for (PuzzleMeta m : byPath.values())
            if (source == null || source.equals(m.source)) list.add(m);
        list.sort((a, b) -> a.title.compareTo(b.title));
        return list;
    }

    public static synchronized PuzzleMeta getPuzzle(long id) {
        for (PuzzleMeta m : byPath.values())
            if (m.id == id) return m;
        return null;
    }
}
