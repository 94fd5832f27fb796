/*
 * Holds the SDK's debug and log flags, set through chained setters, and a process-wide base URL
 * for the sign-in server.
 */
package com.garrora.user.fusion.config;

/**
 * SDK options. Kept as JSON by SdkCore, so every option has a getter and a setter; the setters
 * return the config so that calls can be chained.
 */
public class TalAccSdkConfig {
    /**
     * Base URL of the sign-in server, set by the app from its settings before init. Static, so it
     * is not part of the stored JSON.
     */
    private static String apiHost = "";

    private boolean debug;
    private boolean log;

    public static void setApiHost(String baseUrl) {
        // Drops one trailing slash: "host/api/" becomes "host/api" and "x//" becomes "x/". A null
        // argument throws NullPointerException.
        apiHost = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public boolean isDebug() {
        return debug;
    }

    public TalAccSdkConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isLog() {
        return log;
    }

    public TalAccSdkConfig setLog(boolean log) {
        this.log = log;
        return this;
    }
}
