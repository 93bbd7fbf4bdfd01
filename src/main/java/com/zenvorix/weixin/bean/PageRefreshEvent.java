package com.zenvorix.weixin.bean;

/**
 * Asks the page named by tag (e.g. "quest") to reload; posted by the page script.
 */
public class PageRefreshEvent {

    private final String tag;

    public PageRefreshEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
