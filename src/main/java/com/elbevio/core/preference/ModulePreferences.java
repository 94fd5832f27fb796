/*
 * Tray preferences scoped to a module name, always constructed with 1 as the third argument.
 */
package com.elbevio.core.preference;

import android.content.Context;

import androidx.annotation.NonNull;

public class ModulePreferences extends TrayPreferences {
    public ModulePreferences(@NonNull Context context, @NonNull String module) {
        super(context, module, 1);
    }
}
