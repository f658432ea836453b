/*
 * Performs HTTP calls through OkHttp, building a new client for every call with the platform
 * default trust store and 20-second connect, write and read timeouts. GETs send a fixed
 * desktop-browser user-agent and block until the response arrives. A response that is a redirect,
 * or that ends on a host not starting with the requested host, is either fetched again from its
 * final URL or reported as a RedirectException. POSTs are enqueued and report through a
 * ResultCallback. A dialog holding a WebView can show a connection page, with a SimpleCallback
 * registered for its cancel events.
 */
package com.fenbevan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp-based HTTP helper.
 */
public abstract class HttpManager {

    static {
        MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
    }

    // Uses the platform's default certificate trust store
    private static X509TrustManager createTrustManager() throws GeneralSecurityException {
        // Passing a null KeyStore to init makes the factory use the system's default trusted
        // certificates.
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // The first X509 manager found is returned; any others are ignored.
        for (final TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public static String getBody(final String url) throws IOException {
        // ResponseBody.string reads the whole body into memory and closes it, so no response is
        // left open.
        return getResponse(url).body().string();
    }

    public static Response getResponse(final String url) throws IOException {
        // Redirects are not followed here: a redirected response ends in a RedirectException.
        return getResponseForUrl(url, false);
    }

    public static Response getResponseForUrl(final String url, boolean internetRedirected) throws IOException {
        final Request request = new Request.Builder()
                .header("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.89 Safari/537.36")
                .url(url)
                .build();
        // execute blocks until the response headers arrive, so this cannot run on the Android main
        // thread.
        final Response response = createClient().newCall(request).execute();
        if (Logger.enabled) Logger.log(" ### HttpManager: getResponseForUrl: response = " + response);
        boolean isRedirect = isRedirected(response, request);
        if (Logger.enabled) Logger.log(" ### HttpManager: getResponseForUrl: request.url().host() = " + request.url().host() + ", response.request().url().host() = " + response.request().url().host() + ", response = " + response + ", response.isRedirect = " + response.isRedirect() + ", response.request().redirectUrl() = " + response.request().url() + ", isRedirect = " + isRedirect);
        if (isRedirect) {
            // A response that is not handed back is closed, so its connection is freed.
            response.close();
            if (internetRedirected) {
                // The final URL is requested again with the flag still true; because OkHttp
                // already followed the hops, that second request normally stays on its own host
                // and returns.
                return getResponseForUrl(response.request().url().toString(), true);
            }
            // The exception carries the URL where the chain ended, so the caller can show or
            // follow it.
            throw new RedirectException(response.request().url());
        }
        // Any status outside 200-299 is closed and turned into an IOException whose message
        // includes the response.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        // The caller owns this open response and must close it, or read it with something that
        // closes it.
        return response;
    }

    private static OkHttpClient createClient() {
        try {
            final X509TrustManager trustManager = createTrustManager();
            final TrustManager[] trustManagerArray = {trustManager};
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is sent; trust comes only from
            // the default manager.
            sslContext.init(null, trustManagerArray, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the trust manager together with the socket factory to check server
            // certificate chains.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            // getProxy returns null, so no explicit proxy is set on the client.
            final Proxy proxy = getProxy();
            if (proxy != null) {
                builder.proxy(proxy);
            }
            builder.connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
            return builder.build();
        }
        catch (final Exception e) {
            // Setup failures are wrapped unchecked, so callers see a RuntimeException here rather
            // than an IOException.
            throw new RuntimeException(e);
        }
    }

    private static Proxy getProxy() {
        return null;
    }

    private static boolean isRedirected(Response response, Request request) {
        return response.isRedirect() || !response.request().url().host().startsWith(request.url().host());
    }

    public static void postRequest(String url, String body, String type, ResultCallback callback) {
        // A null header map means only the content type from type is sent.
        postRequestWithHeaders(url, body, type, callback, null);
    }

    public static void postRequestWithHeaders(String url, String body, String type, ResultCallback callback, Map<String, String> headers) {
        // If MediaType.parse cannot read type, it returns null and the body goes out without a
        // content type.
        final RequestBody requestBody = RequestBody.create(body, MediaType.parse(type));
        final Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        if (headers != null) {
            // addHeader appends and does not replace, so these headers sit alongside any that
            // OkHttp adds.
            for (final String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        final Request request = builder.build();
        // enqueue returns at once; the call runs on OkHttp's dispatcher threads, and its outcome
        // goes to the ResponseCallback built around callback.
        createClient().newCall(request).enqueue(new ResponseCallback(callback));
    }

    static void showInternetRedirectView(final String url, final SimpleCallback callback) {
        if (Logger.enabled) Logger.log("### HttpManager: showInternetRedirectView");
        final Activity currentActivity = AppContext.getCurrentActivity();
        // getCurrentActivity must return a live activity, since the dialog work is posted to its
        // UI thread as an InternetRedirectRunnable.
        currentActivity.runOnUiThread(new InternetRedirectRunnable(url, callback));
    }

    /**
     * This builds a dialog and a WebView, so it must run on the UI thread.
     */
    static void showInternetRedirectViewOnUiThread(final String internetConnectionUrl, final SimpleCallback callback) {
        if (Logger.enabled) Logger.log("### HttpManager: showInternetRedirectViewOnUiThread: internetConnectionUrl = " + internetConnectionUrl);
        final AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getCurrentActivity());
        if (Logger.enabled) Logger.log("### HttpManager: showInternetRedirectViewOnUiThread: 2");
        builder.setTitle("Internet connection required");
        final WebView webView = Utilities.createWebView(AppContext.getCurrentActivity());
        // Without a WebView, no dialog appears and the callback is never registered, so it never
        // fires.
        if (webView == null) return;
        webView.setWebViewClient(new InAppWebViewClient());
        webView.loadUrl(internetConnectionUrl);
        builder.setView(webView);
        builder.setNegativeButton("Close", new DismissClickListener());
        // callback is tied to cancel events on the dialog: Back, a touch outside, or Close.
        builder.setOnCancelListener(new CancelCallbackListener(callback));
        try {
            // If show fails, for example because the activity is gone, the failure is only logged
            // and the callback is not fired.
            builder.show();
        } catch (final Exception e) {
            if (Logger.enabled) Logger.logException(e);
        }
    }

    public static class RedirectException extends IOException {
        /**
         * The URL where the redirect chain ended, as reported by getResponseForUrl.
         */
        final HttpUrl url;
        RedirectException(final HttpUrl url) {
            this.url = url;
        }
        @Override
        @NonNull
        public String toString() {
            return "RedirectException: url=" + url;
        }
    }
}
