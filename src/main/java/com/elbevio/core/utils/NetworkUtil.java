/*
 * Passes the static application context to NetworkUtils.isConnected, so AppContext must be
 * initialized first.
 */
package com.elbevio.core.utils;

import com.elbevio.core.utils.network.utils.NetworkUtils;

/**
 * Network state for code that has no context of its own.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected(AppContext.getContext());
    }
}
