/*
 * Record of a downloadable dictionary, parsed from one tab-separated line, with its nested
 * entries.
 */
package com.fenbevan.android.translator.offline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordEntry implements Serializable {
    public long id;
    public String word;
    public String partOfSpeech;
    public long createdTime;
    public long fileSize;
    public String description;
    public final List<DictionaryEntry> entries = new ArrayList<DictionaryEntry>();

    @Override
    public String toString() {
        return word;
    }

    public WordEntry() {
    }

    /**
     * Fields in order: word, partOfSpeech, createdTime, another long, fileSize, an entry count N,
     * then N triples of token, size and offset, then the description. Example: N = 2 puts the
     * triples at indices 6 to 11 and the description at 12.
     */
    public WordEntry(String line) {
        String[] strs = line.split("\t");
        int startAt = 0;
        word = strs[startAt++];
        partOfSpeech = strs[startAt++];
        createdTime = Long.parseLong(strs[startAt++]);
        Long.parseLong(strs[startAt++]);
        fileSize = Long.parseLong(strs[startAt++]);

        int numEntries = Integer.parseInt(strs[startAt++]);
        for (int i = 0; i < numEntries; ++i) {
            DictionaryEntry entry = new DictionaryEntry(strs, startAt);
            entries.add(entry);
            startAt += 3;
        }
        // The regex matches a backslash followed by n, turning escaped line breaks into real ones.
        description = strs[startAt++].replaceAll("\\\\n", "\n");
    }
}
