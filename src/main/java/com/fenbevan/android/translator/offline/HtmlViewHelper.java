/*
 * Shows the HTML in a MyWebView inside an AlertDialog on the lookup fragment's activity. The
 * helper is set on the web view and keeps the dialog, so openLink can close the dialog and start a
 * lookup. openLink reads the three extras that DictionaryLinks.fillIntentFromUrl writes, under the
 * same names.
 */
package com.fenbevan.android.translator.offline;

import android.app.AlertDialog;
import android.content.Intent;

import com.fenbevan.android.translator.offline.util.IntentLauncher;

import java.io.File;

/**
 * Shows HTML (see-also lists, the about page) in a dialog; its dictionary links open the lookup.
 */
public class HtmlViewHelper {
    final DictionaryLookupFragment fragment;
    AlertDialog dialog;

    HtmlViewHelper(DictionaryLookupFragment fragment) {
        this.fragment = fragment;
    }

    static HtmlViewHelper showHtml(DictionaryLookupFragment fragment, String html, String title, boolean unused) {
        HtmlViewHelper helper = new HtmlViewHelper(fragment);
        MyWebView webView = new MyWebView(fragment.getActivity(), null);
        webView.helper = helper;
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        helper.dialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return helper;
    }

    /** Opens the lookup that a dictionary link names (an intent filled by DictionaryLinks). */
    void openLink(Intent intent) {
        // dialog is set only by showHtml, so openLink needs a helper made there; the dialog closes
        // before the lookup opens.
        dialog.dismiss();
        // onClick(null) runs the launcher at once, with no view behind the call.
        new IntentLauncher(fragment, new File(intent.getStringExtra("dictFile")),
                intent.getStringExtra("indexShortName"), intent.getStringExtra("searchToken")).onClick(null);
    }
}
