/*
 * Checks a hostname against its TLS session by asking HttpsURLConnection's default verifier at
 * call time, so a default replaced later applies from the next check on.
 */
package com.fenbevan.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Adds no rules of its own. Each verify call fetches the current default verifier.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {
    // Delegates to the platform's default hostname verification.
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
