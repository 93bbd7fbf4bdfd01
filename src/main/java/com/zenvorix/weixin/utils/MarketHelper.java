package com.zenvorix.weixin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the app store, or the given web page when no store app is there.
 */
public final class MarketHelper {

    private MarketHelper() {
    }

    public static void openAppStoreDetail(Context context, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Navigator.instance.openBrowser(context, url);
        }
    }
}
