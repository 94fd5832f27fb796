/*
 * A shared instance that writes events as info lines under the TalFusionEvent tag.
 */
package com.garrora.user.fusion.report;

import com.garrora.user.fusion.util.Logger;

import java.util.Map;

/**
 * The SDK's events (init, logout, business token set). No event endpoint is named anywhere, so
 * they go to the SDK's log.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportSystem(Map<String, String> attrs, String event, String desc) {
        // Joins the event, desc and, when given, the map's text with spaces: reportSystem(null,
        // "init", "ok") logs "init ok".
        Logger.with("TalFusionEvent").info(event + " " + desc + (attrs == null ? "" : " " + attrs));
    }

    public void logEvent(String event, String result, String msg) {
        Logger.with("TalFusionEvent").info(event + " " + result + " " + msg);
    }
}
