/*
 * Counts and lists cards through the helper's readable database, fetched on each call. Every count
 * goes through count, which adds an optional category filter to a WHERE clause. getAllCards reads
 * rows in ordinal order, without their learning columns.
 */
package com.fenbevan.android.flashcards.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fenbevan.android.flashcards.FlashcardDBOpenHelper;
import com.fenbevan.android.flashcards.domain.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one deck. A card is new until it has been learnt once (acq_reps 0); a learnt card
 * is scheduled once its next learning date has come. A null category means the whole deck.
 */
public class CardDao {
    private final FlashcardDBOpenHelper helper;

    public CardDao(FlashcardDBOpenHelper helper) {
        this.helper = helper;
    }

    private SQLiteDatabase db() {
        return helper.getReadableDatabase();
    }

    /**
     * Builds the selection and its arguments in the same order: the fixed arguments first, then
     * the category. With no condition and no category, the selection stays null and every row
     * counts.
     */
    private long count(String where, String category, String... args) {
        List<String> params = new ArrayList<String>();
        for (String a : args) {
            params.add(a);
        }
        // Example: getScheduledCardCount("Verbs") queries "acq_reps > 0 AND next_learn_date <= ?
        // AND category = ?" with the current time and "Verbs".
        if (category != null) {
            where = (where == null ? "" : where + " AND ") + "category = ?";
            params.add(category);
        }
        return DatabaseUtils.queryNumEntries(db(), "cards", where, params.toArray(new String[0]));
    }

    public long getTotalCount(String category) {
        return count(null, category);
    }

    public long getNewCardCount(String category) {
        return count("acq_reps = 0", category);
    }

    public long getScheduledCardCount(String category) {
        // next_learn_date is compared with the current time in milliseconds, so stored dates must
        // use that unit; 0, the column default, is always due.
        return count("acq_reps > 0 AND next_learn_date <= ?", category,
                String.valueOf(System.currentTimeMillis()));
    }

    public long countOf() {
        return getTotalCount(null);
    }

    public List<Card> getAllCards(String category) {
        List<Card> cards = new ArrayList<Card>();
        // Sorted by ordinal only, so rows that share an ordinal come back in no fixed order.
        Cursor c = db().query("cards", new String[] { "id", "ordinal", "question", "answer", "category" },
                category == null ? null : "category = ?", category == null ? null : new String[] { category },
                null, null, "ordinal");
        try {
            while (c.moveToNext()) {
                Card card = new Card();
                card.id = c.getInt(0);
                card.ordinal = c.getInt(1);
                card.question = c.getString(2);
                card.answer = c.getString(3);
                card.category = c.getString(4);
                cards.add(card);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            c.close();
        }
        return cards;
    }
}
