/*
 * Exposes eleven device values, each paired with a has-method that reports a boolean flag. No code
 * here assigns any field, so the getters return an empty string or 0. That is also what they would
 * return for a field that was never given, so callers check the has-method before trusting a
 * getter.
 */
package com.alrirex.communication;

/**
 * A device model record from the backend. Only the read side its caller (DeviceInfo) uses is here:
 * nothing in the project builds or parses one, so every field keeps its default and its flag false.
 */
public final class be$DeviceModel {
    /**
     * Each value is followed by its flag, and only the flag tells an empty value from an absent
     * one.
     */
    private String id = "";
    private boolean idSet;
    private String url = "";
    private boolean urlSet;
    private String product = "";
    private boolean productSet;
    private String platform = "";
    private boolean platformSet;
    private String platformVersion = "";
    private boolean platformVersionSet;
    private String hardwareVersion = "";
    private boolean hardwareVersionSet;
    private String manufacturer = "";
    private boolean manufacturerSet;
    private String device = "";
    private boolean deviceSet;
    private String brand = "";
    private boolean brandSet;
    private String sdkVersion = "";
    private boolean sdkVersionSet;
    private String others = "";
    private boolean othersSet;
    /**
     * 0 is both the initial value and what an absent status reads as.
     */
    private int supportStatus = 0;
    private boolean supportStatusSet;

    /**
     * Returns the stored value as is; hasId alone says whether it was ever given.
     */
    public String getId() {
        return id;
    }

    public boolean hasId() {
        return idSet;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasUrl() {
        return urlSet;
    }

    public String getProduct() {
        return product;
    }

    public boolean hasProduct() {
        return productSet;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean hasPlatform() {
        return platformSet;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public boolean hasPlatformVersion() {
        return platformVersionSet;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public boolean hasHardwareVersion() {
        return hardwareVersionSet;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public boolean hasManufacturer() {
        return manufacturerSet;
    }

    public String getDevice() {
        return device;
    }

    public boolean hasDevice() {
        return deviceSet;
    }

    public String getBrand() {
        return brand;
    }

    public boolean hasBrand() {
        return brandSet;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean hasSdkVersion() {
        return sdkVersionSet;
    }

    public String getOthers() {
        return others;
    }

    public boolean hasOthers() {
        return othersSet;
    }

    public int getSupportStatus() {
        return supportStatus;
    }

    public boolean hasSupportStatus() {
        return supportStatusSet;
    }
}
