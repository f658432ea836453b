/*
 * Click handler that formats its related links as HTML for the entry's language code and logs the
 * result. It then wraps the HTML in a minimal page and shows it through HtmlViewHelper with the
 * stored query.
 */
package com.fenbevan.android.translator.offline;

import android.util.Log;
import android.view.View;

import java.util.List;

class ShowHtmlClickListener implements View.OnClickListener {
    
    final DefinitionAdapter adapter;
    final List items;
    final String query;

    ShowHtmlClickListener(DefinitionAdapter adapter, List items, String query) {
        this.adapter = adapter;
        this.items = items;
        this.query = query;
    }


    @Override
    public void onClick(View v) {
        String html = DictionaryData.RelatedLink.format(items, adapter.entry.languageCode);
        Log.d("OfflineDict", "html=" + html);
        HtmlViewHelper.showHtml(adapter.fragment, String.format("<html><head></head><body>%s</body></html>", html), query, false);
    }
}
