package com.garrora.user.fusion.util;

import android.util.Log;

/**
 * The SDK's log, written to logcat under a tag.
 */
public class Logger2 {
    private final String tag;

    private Logger2(String tag) {
        this.tag = tag == null || tag.isEmpty() ? "TalFusion" : tag;
    }

    public static Logger2 with(String tag) {
        return new Logger2(tag);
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
