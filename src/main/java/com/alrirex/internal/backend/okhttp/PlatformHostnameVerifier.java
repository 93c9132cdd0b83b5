/*
 * HostnameVerifier for the OkHttp backend client; it keeps a reference to that client and
 * delegates every decision to the platform verifier.
 */
package com.alrirex.internal.backend.okhttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Returns whatever the default HttpsURLConnection verifier decides. That default is read once, at
 * construction.
 */
class PlatformHostnameVerifier implements HostnameVerifier {

    final OkHttpBackendServiceApi client;
    private final HostnameVerifier platformVerifier;

    PlatformHostnameVerifier(OkHttpBackendServiceApi client) {
        this.client = client;
        // A default verifier installed later through setDefaultHostnameVerifier is not seen by
        // this instance.
        this.platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return platformVerifier.verify(hostname, session);
    }

}
