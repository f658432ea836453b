/*
 * Builds and reads the links inside entry HTML. makeUrl puts the file's absolute path, the index
 * short name and the search token into query parameters. fillIntentFromUrl copies those three
 * parameters into intent extras under the same names, which HtmlViewHelper reads back.
 */
package com.fenbevan.android.translator.offline.dictionary;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Links between dictionary entries: offlinedict://lookup?dictFile=..&indexShortName=..&searchToken=..
 */
public class DictionaryLinks {
    static final String SCHEME = "offlinedict";

    public static String makeUrl(File dictFile, String indexShortName, String searchToken) {
        return new Uri.Builder().scheme(SCHEME).authority("lookup")
                .appendQueryParameter("dictFile", dictFile.getAbsolutePath())
                .appendQueryParameter("indexShortName", indexShortName)
                .appendQueryParameter("searchToken", searchToken)
                .build().toString();
    }

    public static boolean isOfflineDictUrl(String url) {
        // Only the scheme prefix is checked; a link without one of the parameters later yields a
        // null extra.
        return url != null && url.startsWith(SCHEME + "://");
    }

    public static void fillIntentFromUrl(String url, Intent intent) {
        Uri uri = Uri.parse(url);
        intent.putExtra("dictFile", uri.getQueryParameter("dictFile"));
        intent.putExtra("indexShortName", uri.getQueryParameter("indexShortName"));
        intent.putExtra("searchToken", uri.getQueryParameter("searchToken"));
    }
}
