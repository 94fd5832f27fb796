/*
 * An immutable value whose five fields are set once in the constructor. The argument order is
 * icon, token, appId, then the long initTime, then appName. Three String arguments sit next to
 * each other, so swapping any two of them still compiles.
 */
package com.garrora.user.fusion.entity;

/**
 * What the SSO provider and service hand to another app of the same account: this app's icon
 * (Base64 PNG), token, app id, init time and name.
 */
public class TalAccQuickLoginInfo {
    private final String icon;
    private final String token;
    private final String appId;
    private final long initTime;
    private final String appName;

    public TalAccQuickLoginInfo(String icon, String token, String appId, long initTime, String appName) {
        this.icon = icon;
        this.token = token;
        this.appId = appId;
        this.initTime = initTime;
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public long getInitTime() {
        return initTime;
    }

    public String getAppName() {
        return appName;
    }
}
