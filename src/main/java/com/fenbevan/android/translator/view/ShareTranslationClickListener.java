/*
 * Logs a share-translation event with the translated text in the shared parameter map, which is
 * cleared first. Then it passes that text to ShareHelper.shareText, with the fragment's activity
 * and an empty string as the second argument.
 */
package com.fenbevan.android.translator.view;

import android.view.View;

import com.fenbevan.utils.AnalyticsManager;
import com.fenbevan.utils.ShareHelper;

class ShareTranslationClickListener implements View.OnClickListener {
    final TranslatorFragment fragment;

    ShareTranslationClickListener(TranslatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager.params.clear();
        AnalyticsManager.params.put("text", fragment.entry.getTranslatedText());
        AnalyticsManager.logEventWithParams("share-translation", AnalyticsManager.params);
        ShareHelper.shareText(fragment.getActivity(),
                "",
                fragment.entry.getTranslatedText());
    }
}
