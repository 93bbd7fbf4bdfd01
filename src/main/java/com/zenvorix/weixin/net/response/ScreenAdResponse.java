package com.zenvorix.weixin.net.response;

/**
 * The answer of getSplashADData; no caller reads more than ret and return_msg.
 */
public class ScreenAdResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
