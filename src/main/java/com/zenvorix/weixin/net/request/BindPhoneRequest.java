/*
 * Immutable set of values for binding a mobile number to the user's openid: the number, a
 * verification code, a password, smId, upopenid and copydata. Each field is final and set once by
 * the constructor, so changing any value means building a new instance.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public final class BindPhoneRequest implements Serializable {
    private final String openid;
    private final String mobile;
    private final String verifyCode;
    private final String pwd;
    private final String smId;
    private final String upopenid;
    private final String copydata;

    public final String getMobile() {
        return this.mobile;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final String getPwd() {
        return this.pwd;
    }

    public final String getSmId() {
        return this.smId;
    }

    public final String getVerifyCode() {
        return this.verifyCode;
    }

    public final String getCopydata() {
        return this.copydata;
    }

    public final String getUpopenid() {
        return this.upopenid;
    }

    /**
     * Values are stored exactly as passed; null or empty strings are not rejected here.
     */
    public BindPhoneRequest(String openid, String mobile, String verifyCode, String pwd, String smId, String upopenid, String copydata) {
        super();
        this.openid = openid;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.pwd = pwd;
        this.smId = smId;
        this.upopenid = upopenid;
        this.copydata = copydata;
    }
}
