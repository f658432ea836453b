/*
 * A mutable row record. Type, title, category and description have setters, and any further named
 * strings go into a map. toString picks the label the list shows, so a category row needs its
 * category set and a deck row needs its title set.
 */
package com.fenbevan.android.flashcards.downloader;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the deck catalogue: a category, or a deck (database) to download.
 */
public class CatalogItem {
    public enum ItemType { Category, Database }

    private ItemType type;
    private String title;
    private String category;
    private String description;
    /**
     * An unknown name reads back as null from getAttribute, and setting a name again replaces its
     * value.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** The text of the row: the category name for a category, else the deck's title. */
    @Override
    public String toString() {
        // A null type falls into the title branch.
        return type == ItemType.Category ? category : title;
    }
}
