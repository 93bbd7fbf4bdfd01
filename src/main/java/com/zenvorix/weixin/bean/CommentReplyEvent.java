package com.zenvorix.weixin.bean;

/**
 * Posted by the page script to reply to comment cid, written by commentUserName.
 */
public class CommentReplyEvent {

    private final String cid;
    private final String commentUserName;

    public CommentReplyEvent(String cid, String commentUserName) {
        this.cid = cid;
        this.commentUserName = commentUserName;
    }

    public String getCid() {
        return cid;
    }

    public String getCommentUserName() {
        return commentUserName;
    }
}
