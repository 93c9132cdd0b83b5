/*
 * Keeps the API key passed at construction and returns it unchanged from getApiKey.
 */
package com.alrirex.auth;

public final class Credentials {

    private final String apiKey;

    public Credentials(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
