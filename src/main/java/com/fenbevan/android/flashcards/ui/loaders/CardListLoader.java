/*
 * Builds the rows for the card list screen. load runs on the loader's background thread and reads
 * every card through the card DAO of the connection the base class opened. Each card is wrapped in
 * a CardItem that carries the details flag given at construction.
 */
package com.fenbevan.android.flashcards.ui.loaders;

import android.content.Context;

import com.fenbevan.android.flashcards.dao.CardDao;
import com.fenbevan.android.flashcards.domain.Card;
import com.fenbevan.android.flashcards.ui.CardListActivity;

import java.util.ArrayList;
import java.util.List;

public class CardListLoader extends AbstractDataLoader<List<CardListActivity.CardItem>> {
    private boolean withDetails;

    public CardListLoader(Context context, String databaseName, boolean withDetails) {
        super(context, databaseName);
        this.withDetails = withDetails;
    }

    @Override
    protected List<CardListActivity.CardItem> load() {
        CardDao cardDao = connection.getCardDao();
        // The row count from a separate query presizes the list. It is only a capacity hint: the
        // list still grows if the second query returns more rows.
        List<CardListActivity.CardItem> result = new ArrayList<CardListActivity.CardItem>((int) cardDao.countOf());
        for (Card card : cardDao.getAllCards(null)) {
            result.add(new CardListActivity.CardItem(card, withDetails));
        }
        return result;
    }


}
