// Stand-in for the Kiip SDK's internal progress client (here under me.lorlato.internal.web): a
// plain WebChromeClient.
package me.lorlato.internal.web;

import android.webkit.WebChromeClient;

public class ProgressClient extends WebChromeClient {
}
