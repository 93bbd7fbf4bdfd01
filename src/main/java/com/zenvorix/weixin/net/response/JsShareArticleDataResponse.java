/*
 * Not a BaseResponse: it has no ret or return_msg, and each field is a String that stays null when
 * the JSON leaves it out.
 */
package com.zenvorix.weixin.net.response;

/**
 * What an article page asks to share, passed as JSON through the JavaScript bridge.
 */
public class JsShareArticleDataResponse {

    private String title;
    private String text;
    private String image;
    private String url;
    /**
     * wxurl is a second link kept apart from url; the getters return both as given, choosing
     * neither.
     */
    private String wxurl;
    private String shareSrc;
    private String shareTarget;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public String getShareSrc() {
        return shareSrc;
    }

    public String getShareTarget() {
        return shareTarget;
    }
}
