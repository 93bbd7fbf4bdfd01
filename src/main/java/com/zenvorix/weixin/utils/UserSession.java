package com.zenvorix.weixin.utils;

import com.zenvorix.weixin.base.MyApplication;

/**
 * The logged-in user, as the login screens stored it in the preferences. Reached as
 * UserSession.instance.
 */
public final class UserSession {
    public static final UserSession instance = new UserSession();

    private UserSession() {
    }

    private static String read(String key) {
        return PrefUtils.getString(MyApplication.Companion.getMappContext(), key, "");
    }

    /** The openid of the logged-in user, "" when nobody is logged in. */
    public String getOpenId() {
        return read(AppConfig.instance.getOpenIdKey());
    }

    /** The user's code, which the backend also takes as the user id. */
    public String getUserCode() {
        return read(AppConfig.instance.getUserCodeKey());
    }

    public String getUserId() {
        return getUserCode();
    }
}
