/*
 * Static holder of the application context, set by init and read by helpers that have no context
 * of their own.
 */
package com.elbevio.core.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application context for code that has no context of its own; set once by init.
 */
public class AppContext {

    private static Context context;

    public static void init(Application application) {
        // Stores the application context, not an activity; getContext returns null until this
        // runs.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
