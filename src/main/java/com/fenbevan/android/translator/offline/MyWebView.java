/*
 * WebView for dictionary HTML with zoom and the vertical scrollbar turned off. Only the
 * constructor that takes an AttributeSet, the one used when inflating from layout XML, installs a
 * client. That client turns offline-dictionary links into intents for the attached HtmlViewHelper.
 */
package com.fenbevan.android.translator.offline;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbevan.android.translator.offline.dictionary.DictionaryLinks;
import com.fenbevan.utils.NetworkUtils;

public class MyWebView extends WebView {
    /**
     * Receives intents built from offline-dictionary links; while it is null those links are
     * swallowed without any action.
     */
    HtmlViewHelper helper;

    public MyWebView(Context context) {
        super(context);
        configureSettings();
    }

    private void configureSettings() {
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);

        // To prevent double scroll view.
        setVerticalScrollBarEnabled(false);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings();

        // Returning true tells the WebView the URL is handled, so with no network every link is
        // blocked, offline ones included.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Network disabled - don't handle URLs.
                if (!NetworkUtils.isNetworkAvailable())
                    return true;

                // Returning true keeps the WebView from loading offline dictionary links; the
                // filled intent opens the lookup.
                if (DictionaryLinks.isOfflineDictUrl(url)) {
                    Log.d("MyWebView", "Handling OfflineDict URL: " + url);
                    Intent intent = new Intent();
                    // Fills the intent's extras from the link; the log below reads its
                    // searchToken.
                    DictionaryLinks.fillIntentFromUrl(url, intent);
                    Log.d("MyWebView", "SEARCH_TOKEN=" + intent.getStringExtra("searchToken"));
                    if (helper != null) {
                        helper.openLink(intent);
                    }
                    return true;
                }

                // Let WebView handle this URL.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
