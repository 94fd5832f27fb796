/*
 * Each call to with makes a new wrapper. A null or empty tag falls back to TalFusion, and info,
 * log and error write at logcat's info, debug and error levels.
 */
package com.garrora.user.fusion.util;

import android.util.Log;

/**
 * The SDK's log, written to logcat under a tag.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag == null || tag.isEmpty() ? "TalFusion" : tag;
    }

    public static Logger with(String tag) {
        return new Logger(tag);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
