package com.zenvorix.weixin.net.request;

import java.io.Serializable;

/**
 * Asks for the list of channels; type is "video" or "article" (ART_VIDEO_TYPE).
 */
public class ArticleVideoTypeRequest implements Serializable {

    private final String openid;
    private final String type;

    public ArticleVideoTypeRequest(String openid, String type) {
        this.openid = openid;
        this.type = type;
    }
}
