/*
 * Plain fields that SettingDao.queryForId fills from one row.
 */
package com.fenbevan.android.flashcards.domain;

/**
 * A deck's settings row.
 */
public class Setting {
    public int id;
    public String questionLanguage;
    public String answerLanguage;
}
