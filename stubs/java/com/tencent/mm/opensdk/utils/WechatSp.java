/*
 * Stand-in for the WechatSp helper that the WeChat open SDK builds here lack: string values kept
 * in the app's SharedPreferences file "wechat_sp".
 */
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatSp {

    private final SharedPreferences prefs;

    private WechatSp(Context context) {
        prefs = context.getSharedPreferences("wechat_sp", Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
