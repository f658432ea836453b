/*
 * Holds one dictionary entry: its token, display label and offset.
 */
package com.fenbevan.android.translator.offline;

import java.io.Serializable;

public final class DictionaryEntry implements Serializable {
    final String token;
    final String label;
    final int offset;

    public DictionaryEntry(String token, String label, int size, int offset) {
        this.token = token;
        this.label = label;
        this.offset = offset;
    }

    /**
     * Reads three fields in a row from items: the token at startAt, a numeric size, then the
     * offset. The label is the token itself, and a non-numeric field throws NumberFormatException.
     */
    public DictionaryEntry(String[] items, int startAt) {
        int i = startAt;
        token = items[i++];
        int size = Integer.parseInt(items[i++]);
        offset = Integer.parseInt(items[i++]);
        label = token;
    }
}
