package com.zenvorix.weixin.net.request;

import java.io.Serializable;

/**
 * Opens the new-user red packet of the given type for the user (OPEN_RED_PACKET).
 */
public class GuideOpenRedPackageRequest implements Serializable {

    private final String type;
    private final String openid;

    public GuideOpenRedPackageRequest(String type, String openid) {
        this.type = type;
        this.openid = openid;
    }
}
