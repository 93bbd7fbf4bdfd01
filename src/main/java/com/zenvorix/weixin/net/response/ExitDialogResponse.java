package com.zenvorix.weixin.net.response;

/**
 * The answer of getExitDialogData; no caller reads more than ret and return_msg.
 */
public class ExitDialogResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
