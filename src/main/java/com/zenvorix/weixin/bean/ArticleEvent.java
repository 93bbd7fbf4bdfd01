package com.zenvorix.weixin.bean;

/**
 * Posted by the page script to open the full comment list of article artId.
 */
public class ArticleEvent {

    private final String artId;

    public ArticleEvent(String artId) {
        this.artId = artId;
    }

    public String getArtId() {
        return artId;
    }
}
