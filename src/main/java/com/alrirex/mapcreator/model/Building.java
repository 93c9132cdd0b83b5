package com.alrirex.mapcreator.model;

import java.io.Serializable;

public class Building implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean hasName, hasApiKey, hasRegion;
    private boolean hasTag, hasListener, hasEnabled;
    private String name, baseUrl, token, apiKey, region, tag;
    private GeoPoint listener;
    private boolean enabled;

    public boolean forced;

    /**
     * String fields start empty rather than null and the listener null; a fresh instance is
     * neither enabled nor forced, so it is not usable.
     */
    public Building() {
        this.baseUrl = "";
        this.name = "";
        this.token = "";
        this.apiKey = "";
        this.region = "";
        this.tag = "";
        this.enabled = false;
        this.forced = false;
        this.listener = null;
    }

    // Getters

    public String getName() {
        return name;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getRegion() {
        return region;
    }

    public GeoPoint getListener() {
        return listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Setting parameters

    public Building setName(String name) {
        hasName = true;
        this.name = name;
        return this;
    }

    public Building setApiKey(String apiKey) {
        hasApiKey = true;
        this.apiKey = apiKey;
        return this;
    }

    public Building setRegion(String region) {
        hasRegion = true;
        this.region = region;
        return this;
    }

    public Building setTag(String tag) {
        hasTag = true;
        this.tag = tag;
        return this;
    }

    public Building setListener(GeoPoint listener) {
        // Only the listener setter rejects null; the string setters store null as given.
        if (listener == null) {
            throw new NullPointerException();
        }
        hasListener = true;
        this.listener = listener;
        return this;
    }

    public Building setEnabled(boolean enabled) {
        hasEnabled = true;
        this.enabled = enabled;
        return this;
    }

    public boolean isUsable() {
        // True if setEnabled(true) was called or the public forced field was set directly.
        return isEnabled() || forced ;
    }

}
