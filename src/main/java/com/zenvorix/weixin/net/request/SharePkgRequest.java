/*
 * Request body for a share: target, source, title, url and wxurl come from the constructor, and
 * openid from UserSession.
 */
package com.zenvorix.weixin.net.request;

import com.zenvorix.weixin.utils.UserSession;

import java.io.Serializable;

public class SharePkgRequest implements Serializable {

    /**
     * Initializers run before the constructor body, so openid is read once per instance and a
     * later session change is not reflected.
     */
    private String openid = UserSession.instance.getOpenId();
    private String shareTarget;
    private String shareSrc;
    private String url;
    private String wxurl;
    private String shareTitle;

    public SharePkgRequest(String shareTarget, String shareSrc, String shareTitle, String url, String wxurl) {
        this.shareTarget = shareTarget;
        this.shareSrc = shareSrc;
        this.url = url;
        this.wxurl = wxurl;
        this.shareTitle = shareTitle;
    }

}
