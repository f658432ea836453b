// Stand-in for the Kiip SDK's internal page client (here under me.lorlato.internal.web): a plain
// WebViewClient.
package me.lorlato.internal.web;

import android.webkit.WebViewClient;

public class PageClient extends WebViewClient {
}
