/*
 * Every helper ends in d or e, which check the shared logEnabled flag before writing to Logcat.
 * debug and log write at debug level, and error and log(Throwable) write at error level.
 */
package com.elbevio.core.utils.log;

import android.util.Log;

/**
 * Logcat output that can be switched off as a whole; messages without a tag use TAG.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    /**
     * Static and initially true, so logging stays on until setLogEnabled(false); the change holds
     * for every later call in the process.
     */
    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (logEnabled) {
            // String.valueOf writes a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(Throwable throwable) {
        e(TAG, Log.getStackTraceString(throwable));
    }
}
