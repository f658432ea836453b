/*
 * Logs an analytics event and then adds the fragment's current entry to favorites when clicked.
 * The event carries the source text, a usage count and the language pair. The shared static
 * parameter map is cleared first, so no keys from an earlier event reach this one.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.android.translator.history.HistoryManager;
import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.AppPreferences;
import com.fenbevan.utils.ToastHelper;

class AddFavoriteClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    AddFavoriteClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The stored count, default 0, is only incremented for the report and is not written back
        // here, so a first use reports 1.
        int usage = AppPreferences.getInt("usageCount", 0) + 1;
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("text", fragment.entry.getFromText());
        AnalyticsManager.params.put("usageCount", usage + "");
        AnalyticsManager.params.put("lang", fragment.entry.getLangFrom() + " to " + fragment.entry.getLangTo());
        AnalyticsManager.logEventWithParams("add-favorite", AnalyticsManager.params);
        HistoryManager.favoritesInstance.addEntry(fragment.entry);
        ToastHelper.showToast("Added to favorites");
    }
}
