package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly's CrashReport: its crash-report server can't be reached from here and the
 * real SDK calls its own fixed hosts, so this records the init and sends nothing.
 */
public final class CrashReport {

    private static String appId;
    private static boolean debug;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String crashReportAppID, boolean isDebug) {
        appId = crashReportAppID;
        debug = isDebug;
        Log.i("CrashReport", "init appId=" + appId + " debug=" + debug + " (nothing is sent)");
    }
}
