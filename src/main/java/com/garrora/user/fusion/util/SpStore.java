/*
 * A process-wide wrapper over one private SharedPreferences file named tal_acc_sdk, holding string
 * and int values.
 */
package com.garrora.user.fusion.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store (its own preferences file).
 */
public class SpStore {
    private static SpStore instance;
    private final SharedPreferences preferences;

    /**
     * Keeps only the application context, so no Activity is held. Only the context of the first
     * caller is ever used.
     */
    private SpStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tal_acc_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SpStore getInstance(Context context) {
        if (instance == null) {
            instance = new SpStore(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
