package com.zenvorix.weixin.net.response;

/**
 * How to share (deciphered datas of SHARE_INFO): which app package and WeChat app id to use, the
 * share type and its content.
 */
public class SharePkgResponse {

    private String packageName;
    private String wxAppID;
    private String shareType;
    private String shareContext;

    public String getPackageName() {
        return packageName;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareContext() {
        return shareContext;
    }
}
