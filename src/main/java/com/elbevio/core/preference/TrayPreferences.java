/*
 * Opens a private shared-preferences file per module and version; for example, module "user" with
 * version 2 uses "user_2". Subclasses work through the protected field.
 */
package com.elbevio.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of one module, kept in shared preferences named after the module and its version.
 */
public class TrayPreferences {

    protected final SharedPreferences preferences;

    public TrayPreferences(Context context, String module, int version) {
        // Raising the version opens a new, empty file, and values under the old name are not moved
        // over.
        preferences = context.getSharedPreferences(module + "_" + version, Context.MODE_PRIVATE);
    }
}
