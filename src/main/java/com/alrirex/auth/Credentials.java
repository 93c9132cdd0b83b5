package com.alrirex.auth;

public final class Credentials {

    private final String apiKey;
    private final String apiSecret;

    public Credentials(String apiKey, String apiSecret) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }
}
