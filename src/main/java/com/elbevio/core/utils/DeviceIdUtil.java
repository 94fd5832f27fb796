/*
 * Reads ANDROID_ID through the application context's content resolver and returns an empty string
 * instead of null.
 */
package com.elbevio.core.utils;

import android.provider.Settings;

/**
 * The device id sent to the servers: the Android id of this device and user.
 */
public class DeviceIdUtil {

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
