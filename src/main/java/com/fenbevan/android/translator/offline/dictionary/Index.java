/*
 * Holds one language's headwords sorted by key, which is normalize applied to each token, and
 * finds a token by binary search over those keys. The list must already be sorted by these same
 * keys, or find lands in the wrong place.
 */
package com.fenbevan.android.translator.offline.dictionary;

import com.fenbevan.android.translator.offline.DictionaryData;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

/**
 * The headwords of one language of a dictionary, sorted by their folded form (lower case, no
 * accents), with the rows they point into.
 */
public class Index {
    public final String shortName;
    public final List<IndexEntry> entries;
    public final DictionaryData.Dictionary dictionary;

    public Index(String shortName, List<IndexEntry> sortedEntries, DictionaryData.Dictionary dictionary) {
        this.shortName = shortName;
        this.entries = sortedEntries;
        this.dictionary = dictionary;
    }

    /** Lower case without accents: the order and the matching of the index. */
    public static String normalize(String token) {
        // NFD splits an accented letter into its base letter and a combining mark, and \p{M}
        // removes the marks, so " Árbol " becomes "arbol".
        String decomposed = Normalizer.normalize(token.trim().toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "");
    }

    /**
     * The entry for the token, or else the nearest one after it (the last entry past the end);
     * null for an empty index.
     */
    public IndexEntry find(String token) {
        if (entries.isEmpty()) {
            return null;
        }
        String key = normalize(token);
        // This is a lower-bound search: low ends at the first key that is not less than the folded
        // token. With keys [a, b, d], "c" gives 2 (d); "z" gives 3, which is clamped to 2.
        int low = 0;
        int high = entries.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (entries.get(mid).key.compareTo(key) < 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return entries.get(Math.min(low, entries.size() - 1));
    }
}
