/*
 * Gives TLS code the platform's certificate checks behind its own X509TrustManager type. Any
 * lookup or validation failure reaches the caller as a CertificateException, which rejects the
 * chain.
 */
package com.fenbevan.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check delegates to the platform default X509TrustManager, looked up again on each call. A
 * failed lookup surfaces as CertificateException.
 */
final class PlatformTrustManager implements X509TrustManager {
    // Looks up the platform's default trust manager, which validates against the system trust store.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The factory can return several managers; the first X509 one is used, and when there
            // is none the loop falls through to the exception below.
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (final GeneralSecurityException exception) {
            // Wrapping keeps the failure within the checked exception the check methods are
            // allowed to throw.
            throw new CertificateException(exception);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers may not throw a checked exception, so a failed lookup gives an empty
        // issuer list instead.
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (final CertificateException exception) {
            return new X509Certificate[]{};
        }
    }
}
