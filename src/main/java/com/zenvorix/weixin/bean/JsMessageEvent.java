package com.zenvorix.weixin.bean;

/**
 * A reading reward message from the page script; type names the screen that shows showMsg.
 */
public class JsMessageEvent {

    private final String type;
    private final String showMsg;

    public JsMessageEvent(String type, String showMsg) {
        this.type = type;
        this.showMsg = showMsg;
    }

    public String getType() {
        return type;
    }

    public String getShowMsg() {
        return showMsg;
    }
}
