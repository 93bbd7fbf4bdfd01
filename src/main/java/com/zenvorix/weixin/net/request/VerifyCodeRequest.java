/*
 * Immutable trio of openid, mobile number and smId, set once by the constructor and read back
 * through getters.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public final class VerifyCodeRequest implements Serializable {
    private final String openid;
    private final String mobile;
    private final String smId;

    public final String getMobile() {
        return this.mobile;
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final String getSmId() {
        return this.smId;
    }

    /**
     * Values are stored as passed, with no check for null or empty strings; a different number
     * needs a new instance.
     */
    public VerifyCodeRequest(String openid, String mobile, String smId) {
        super();
        this.openid = openid;
        this.mobile = mobile;
        this.smId = smId;
    }
}
