package com.zenvorix.weixin.bean;

/**
 * One share target in the share dialog: its tag (e.g. "weixin"), icon and label.
 */
public class ShareItem {

    private final String tag;
    private final int topImageRes;
    private final String bottomText;

    public ShareItem(String tag, int topImageRes, String bottomText) {
        this.tag = tag;
        this.topImageRes = topImageRes;
        this.bottomText = bottomText;
    }

    public String getTag() {
        return tag;
    }

    public int getTopImageRes() {
        return topImageRes;
    }

    public String getBottomText() {
        return bottomText;
    }
}
