package com.zenvorix.weixin.net.response;

/**
 * The answer of getSearchHotKeyData; no caller reads more than ret and return_msg.
 */
public class SearchHotKeyResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
