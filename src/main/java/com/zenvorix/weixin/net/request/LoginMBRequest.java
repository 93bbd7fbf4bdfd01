package com.zenvorix.weixin.net.request;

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
}
