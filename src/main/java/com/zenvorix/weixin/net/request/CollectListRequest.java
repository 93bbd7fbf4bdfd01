package com.zenvorix.weixin.net.request;

import java.io.Serializable;

/**
 * Asks for one page of the user's collected articles and videos (COLLECT_LIST).
 */
public class CollectListRequest implements Serializable {

    private final String openid;
    private final int page;

    public CollectListRequest(String openid, int page) {
        this.openid = openid;
        this.page = page;
    }
}
