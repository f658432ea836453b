/*
 * Loads the Setting whose id is 1 through the setting DAO of the connection that the base class
 * holds open only while load runs.
 */
package com.fenbevan.android.flashcards.ui.loaders;

import android.content.Context;

import com.fenbevan.android.flashcards.domain.Setting;

public class SettingLoader  extends AbstractDataLoader<Setting> {

    public SettingLoader(Context context, String databaseName) {
        super(context, databaseName);
    }

    @Override
    protected Setting load() {
        return connection.getSettingDao().queryForId(1);
    }
}
