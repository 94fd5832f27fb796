/*
 * init loads the properties file and copies each key into a public static field. A missing key
 * leaves "", and anything read before init also sees the empty defaults. Callers read the fields
 * directly, so init has to run before any url is built or HttpClient is initialised.
 */
package com.garrora.tiku.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read once from assets/settings.properties: where its servers are and the
 * keys it shares with them. The replacement servers read the same file.
 */
public final class ApiConfig {

    /** Base of every UrlParam path. */
    public static String currentApiUrl = "";

    /** Base of the H5 pages, without a trailing "/" as callers append "/path". */
    public static String h5BaseUrl = "";

    /** Base64 AES key of the encrypted data.content envelopes. */
    public static String aesKey = "";

    /** Secret appended to the query string for the signature header. */
    public static String signSecret = "";

    /** Host of the account SDK's server. */
    public static String accountUrl = "";

    /** Where the analytics SDK sends its events. */
    public static String analyticsUrl = "";

    private ApiConfig() {
    }

    public static void init(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open("settings.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // A missing or unreadable file makes init throw an unchecked exception instead of
            // leaving empty settings.
            throw new IllegalStateException("assets/settings.properties cannot be read", e);
        }
        currentApiUrl = settings.getProperty("api_url", "");
        // Trailing slashes are removed, so a value of "web//" is stored as "web".
        h5BaseUrl = settings.getProperty("h5_url", "").replaceAll("/+$", "");
        aesKey = settings.getProperty("aes_key", "");
        signSecret = settings.getProperty("sign_secret", "");
        accountUrl = settings.getProperty("account_url", "");
        analyticsUrl = settings.getProperty("analytics_url", "");
    }
}
