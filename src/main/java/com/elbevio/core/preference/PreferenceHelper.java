/*
 * Holds one app-wide SharedPreferences store behind an eagerly created singleton. Every read and
 * write goes through preferences(), which opens the store on first use if init was never called.
 * Writes are typed by the value's runtime class and applied asynchronously.
 */
package com.elbevio.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevio.core.utils.AppContext;

/**
 * App-wide key/value store in the "app_preferences" shared preferences. Before init it opens the
 * store with the context from AppContext.
 */
public class PreferenceHelper {

    private static final PreferenceHelper instance = new PreferenceHelper();
    /**
     * Null until init or the first access; after that every call shares the same store.
     */
    private SharedPreferences preferences;

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Falls back to AppContext, so AppContext.init must have run before the first access unless
     * init was called with a context.
     */
    private SharedPreferences preferences() {
        if (preferences == null) {
            init(AppContext.getContext());
        }
        return preferences;
    }

    /**
     * Integers, longs, floats and booleans keep their type; anything else is stored as its string.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A Double such as 3.5 is stored as the string "3.5", so it reads back only through
            // getString.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply changes the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
