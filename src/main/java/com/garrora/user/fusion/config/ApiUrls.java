/*
 * Builds each endpoint by appending a fixed path to the configured host, with paths grouped by
 * prefix into config, login and logout, security, and merge calls.
 */
package com.garrora.user.fusion.config;

/**
 * Every endpoint is a path under one host, the one set by TalAccSdkConfig.setApiHost.
 */
public class ApiUrls {

    /**
     * The host is read on every call and never cached, so each URL follows the current setting.
     */
    private static String baseUrl() {
        return TalAccSdkConfig.getApiHost();
    }

    /**
     * Every path starts with "/", so a host set with a trailing "/" yields "//v1/..." in each URL.
     */
    public static final String configInitUrl() {
        return baseUrl() + "/v1/app/config/init";
    }

    public static final String touristLoginUrl() {
        return baseUrl() + "/v1/app/login/tourist";
    }

    public static final String smsLoginUrl() {
        return baseUrl() + "/v1/app/login/sms";
    }

    public static final String smsSendUrl() {
        return baseUrl() + "/v1/app/login/sms/send";
    }

    public static String pwdLoginUrl() {
        return baseUrl() + "/v1/app/login/pwd";
    }

    public static final String logoutUrl() {
        return baseUrl() + "/v1/app/logout";
    }

    /**
     * HeartbeatManager polls this endpoint for its status check.
     */
    public static final String loginStatusUrl() {
        return baseUrl() + "/v1/app/login/status/check";
    }

    public static final String securityInfoUrl() {
        return baseUrl() + "/v1/app/security/info";
    }

    public static final String passwordSetUrl() {
        return baseUrl() + "/v1/app/security/password/set";
    }

    /**
     * securitySmsUrl and mergeSmsSendUrl are SMS endpoints separate from smsSendUrl, under the
     * security and merge prefixes.
     */
    public static final String securitySmsUrl() {
        return baseUrl() + "/v1/app/security/sms";
    }

    public static final String cellphoneCheckUrl() {
        return baseUrl() + "/v1/app/security/cellphone/check";
    }

    public static String mergeUrl() {
        return baseUrl() + "/v1/app/merge/manual";
    }

    public static String mergeCancelUrl() {
        return baseUrl() + "/v1/app/merge/cancel";
    }

    public static String mergeSmsSendUrl() {
        return baseUrl() + "/v1/app/merge/sms/send";
    }
}
