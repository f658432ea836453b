/*
 * Plain fields filled by CardDao.getAllCards; the learning columns are not copied in.
 */
package com.fenbevan.android.flashcards.domain;

/**
 * One card of a deck.
 */
public class Card {
    public int id;
    public int ordinal;
    public String question;
    public String answer;
    public String category;
}
