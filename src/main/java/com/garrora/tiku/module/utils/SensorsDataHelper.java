/*
 * Static wrappers over the Sensors Analytics SDK. initSensorsData must run before any other
 * method, because each of them goes through SensorsDataAPI.sharedInstance(), which
 * startWithConfigOptions sets up. Property maps are turned into a new JSONObject on every call.
 */
package com.garrora.tiku.module.utils;

import android.content.Context;
import android.util.ArrayMap;
import android.webkit.WebView;

import com.garrora.tiku.common.ApiConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * The app's analytics: events, user profile and super properties go to the analytics server of
 * the settings (analytics_url).
 */
public class SensorsDataHelper {

    public static void initSensorsData(Context context) {
        SensorsDataAPI.startWithConfigOptions(context, new SAConfigOptions(ApiConfig.analyticsUrl));
    }

    public static void trackEvent(String event) {
        SensorsDataAPI.sharedInstance().track(event);
    }

    public static void trackEventWithProps(String event, ArrayMap<String, Object> props) {
        // The JSONObject copies the ArrayMap's entries, so later changes to props don't alter the
        // tracked event.
        SensorsDataAPI.sharedInstance().track(event, new JSONObject(props));
    }

    public static void trackAppInstall(Context context) {
        SensorsDataAPI.sharedInstance().trackAppInstall();
    }

    public static void enableWebViewTrack(WebView webView) {
        SensorsDataAPI.sharedInstance().showUpWebView(webView, false);
    }

    public static void setUserProfile(ArrayMap<String, Object> props) {
        SensorsDataAPI.sharedInstance().profileSet(new JSONObject(props));
    }

    public static void registerSuperProperties(ArrayMap<String, Object> props) {
        // The SDK adds these super properties to every event tracked after this call.
        SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject(props));
    }
}
