package com.zenvorix.weixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as the task server and the pages expect it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** "wifi", "mobile" (any other connected network) or "none". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
