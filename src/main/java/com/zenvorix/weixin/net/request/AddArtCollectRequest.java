package com.zenvorix.weixin.net.request;

import java.io.Serializable;

/**
 * Names the article or video to add to, or remove from, the user's collection (ADD_COLLECT /
 * REMOVE_COLLECT).
 */
public class AddArtCollectRequest implements Serializable {

    private final String openid;
    private final String art_classify;
    private final String art_id;
    private final String video_id;
    private final String req_id;

    public AddArtCollectRequest(String openid, String art_classify, String art_id, String video_id, String req_id) {
        this.openid = openid;
        this.art_classify = art_classify;
        this.art_id = art_id;
        this.video_id = video_id;
        this.req_id = req_id;
    }
}
