package com.zenvorix.weixin.net.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Login by phone (username + ciphered password, LOGIN_MB) or by WeChat (wxcode only, LOGIN_WX).
 */
public final class LoginMBRequest implements Serializable {
    private final String username;
    private final String password;
    private final String wxcode;

    public LoginMBRequest(String username, String password, String wxcode) {
        this.username = username;
        this.password = password;
        this.wxcode = wxcode;
    }

    // Default-argument constructor: bit 4 of the mask makes wxcode fall back to "".
    public LoginMBRequest(String username, String password, String wxcode, int mask, DefaultConstructorMarker marker) {
        this(username, password, (mask & 4) != 0 ? "" : wxcode);
    }
}
