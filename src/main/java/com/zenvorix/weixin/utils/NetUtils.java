/*
 * Reports whether the active network is connected, reading it through the application context so
 * callers pass none; no active network counts as offline.
 */
package com.zenvorix.weixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvorix.weixin.base.MyApplication;

/**
 * Whether the device is online.
 */
public final class NetUtils {

    private NetUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.Companion.getMappContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
