package com.zenvorix.weixin.net.response;

/**
 * The answer of calls that report only whether they worked: ret "ok", or return_msg says why not.
 */
public class BaseResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
