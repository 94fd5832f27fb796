/*
 * Each setter writes one string under a fixed key through the private save helper, so all three
 * labels share one private preferences file.
 */
package com.elbevio.core.utils.info;

import android.content.Context;

/**
 * Stores the app's channel, operator and version labels in the "app_info" preferences.
 */
public class AppInfoUtils {

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value.
     */
    private static void save(Context context, String key, String value) {
        context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setChannel(Context context, String channel) {
        save(context, "channel", channel);
    }

    public static void setOperator(Context context, String operator) {
        save(context, "operator", operator);
    }

    public static void setVersion(Context context, String version) {
        save(context, "version", version);
    }
}
