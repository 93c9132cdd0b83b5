/*
 * Bundles login, device and app details with an API key and user id. Being Serializable also
 * requires DeviceInfo to be serializable whenever deviceModel is set.
 */
package com.alrirex.mapcreator.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String username, password;
    public String deviceId;
    public DeviceInfo deviceModel;
    public String appName;
    public String apiKey;
    public String userId;

    public UserInfo(String username, String password, String deviceId, DeviceInfo deviceModel, String app, String key, String id) {
        this.username = username;
        this.password = password;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.appName = app;
        this.apiKey = key;
        this.userId = id;
    }

    @Override
    public String toString() {
        // Prints username, deviceModel, apiKey and userId, and leaves out password, deviceId and
        // appName.
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("username='").append(username).append('\'');
        sb.append(", deviceModel=").append(deviceModel);
        sb.append(", apiKey='").append(apiKey).append('\'');
        sb.append(", userID='").append(userId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
