/*
 * X509TrustManager for the OkHttp backend client that makes no trust decisions of its own. The
 * constructor looks up the platform's default trust manager once, and every client, server and
 * issuer query is forwarded to it. If none is found, construction fails with
 * IllegalStateException, so a built instance always has a delegate.
 */
package com.alrirex.internal.backend.okhttp;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates every check to the platform's default X509 trust manager and turns
 * CertificateException into IllegalStateException.
 */
class PlatformTrustManager implements X509TrustManager {

    final OkHttpBackendServiceApi client;
    private final X509TrustManager platformManager;

    PlatformTrustManager(OkHttpBackendServiceApi client) {
        this.client = client;
        this.platformManager = defaultTrustManager();
    }

    /**
     * Uses the first X509TrustManager from the default-algorithm factory, initialised with the
     * system trust store. Throws IllegalStateException if there is none.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // A factory can return several managers of different kinds; the first X509 one is used
            // and later ones are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("default trust manager unavailable", e);
        }
        // Reached when the factory initialised normally but offered no X509TrustManager.
        throw new IllegalStateException("default trust manager unavailable");
    }

    /**
     * The interface allows CertificateException, but this rethrows it unchecked, so callers see
     * IllegalStateException instead.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain,
            String authType) {
        try {
            platformManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // The original CertificateException stays reachable as the cause for anyone inspecting
            // the failure.
            throw new IllegalStateException("client certificate not trusted", e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain,
            String authType) {
        try {
            platformManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalStateException("server certificate not trusted", e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns whatever array the platform manager gives, so the issuer list matches the system
        // trust store.
        return platformManager.getAcceptedIssuers();
    }

}
