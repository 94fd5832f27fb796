/*
 * Both public queries go through activeNetwork, which fetches the ConnectivityManager and its
 * active NetworkInfo; one reads the connected state from it and the other the type.
 */
package com.elbevio.core.utils.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * A ConnectivityManager.TYPE_* constant, or -1 without an active network.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }
}
