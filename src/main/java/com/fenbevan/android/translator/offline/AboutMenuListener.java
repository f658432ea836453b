/*
 * Menu handler that shows a fixed HTML about page for the offline dictionary inside the lookup
 * fragment, with an empty second text argument.
 */
package com.fenbevan.android.translator.offline;

import android.view.MenuItem;

class AboutMenuListener implements MenuItem.OnMenuItemClickListener {
    final DictionaryLookupFragment owner;

    AboutMenuListener(DictionaryLookupFragment instance) {
        owner = instance;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        HtmlViewHelper.showHtml(owner, "<html><head></head><body>" +
                "<br><br><h3>Offline dictionary</h3>Sample Soft cannot take responsibility for the offline dictionary. " +
                "We credit Alex Moreno for developing the code, and open sourcing it for us to offer this service to you. " +
                "Offline dictionary uses code from multiple sources, and  the content is courtesy of http://www.wiktionary.org" +
                "</body></html>", "", false);
        // Returning false leaves the click unconsumed, so other menu handling can still run.
        return false;
    }
}
