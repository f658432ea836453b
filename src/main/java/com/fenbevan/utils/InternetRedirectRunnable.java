/*
 * A Runnable that holds a URL and a callback; when run, it logs the URL if logging is on, then
 * hands both to HttpManager.showInternetRedirectViewOnUiThread.
 */
package com.fenbevan.utils;

final class InternetRedirectRunnable implements Runnable {
    final String url;
    final SimpleCallback callback;

    InternetRedirectRunnable(final String url, final SimpleCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (Logger.enabled)
            Logger.log("### HttpManager: showInternetRedirectView: run: internetConnectionUrl = " + url);

        HttpManager.showInternetRedirectViewOnUiThread(url, callback);
    }
}
