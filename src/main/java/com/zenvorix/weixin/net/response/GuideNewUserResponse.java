package com.zenvorix.weixin.net.response;

/**
 * The answer of opening the new-user red packet (OPEN_RED_PACKET).
 */
public class GuideNewUserResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
