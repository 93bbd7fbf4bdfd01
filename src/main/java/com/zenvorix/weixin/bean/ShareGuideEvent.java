package com.zenvorix.weixin.bean;

/**
 * Asks the article screen to show the new-user share guide; type says which guide.
 */
public class ShareGuideEvent {

    private final String type;

    public ShareGuideEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
