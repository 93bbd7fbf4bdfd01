package com.zenvorix.weixin.bean;

/**
 * The result of a share the page script reports: what was done (act) and what was shared.
 */
public class ShareResultEvent {

    private final String act;
    private final String shareSrc;
    private final String title;
    private final String content;
    private final String images;
    private final String url;

    public ShareResultEvent(String act, String shareSrc, String title, String content, String images, String url) {
        this.act = act;
        this.shareSrc = shareSrc;
        this.title = title;
        this.content = content;
        this.images = images;
        this.url = url;
    }
}
