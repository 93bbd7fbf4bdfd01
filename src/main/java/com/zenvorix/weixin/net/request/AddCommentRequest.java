package com.zenvorix.weixin.net.request;

import java.io.Serializable;

/**
 * A new comment on an article (ADD_COMMENT_ONE) or a reply to the comment comment_id
 * (ADD_COMMENT_TWO).
 */
public class AddCommentRequest implements Serializable {

    private final String openid;
    private final String art_id;
    private final String content;
    private final String comment_id;

    public AddCommentRequest(String openid, String art_id, String content, String comment_id) {
        this.openid = openid;
        this.art_id = art_id;
        this.content = content;
        this.comment_id = comment_id;
    }
}
