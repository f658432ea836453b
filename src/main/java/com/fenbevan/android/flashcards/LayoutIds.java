/*
 * Constants that point at the catalogue row and download dialog layouts, taken from the R class.
 */
package com.fenbevan.android.flashcards;

/**
 * Layouts of the deck catalogue browser.
 */
public abstract class LayoutIds {
    public static final int listItem = R.layout.flashcards_catalog_item;
    public static final int downloadDialog = R.layout.flashcards_download_dialog;
}
