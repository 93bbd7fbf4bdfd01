package com.zenvorix.weixin.net.response;

/**
 * The answer of getPermissionUserData; no caller reads more than ret and return_msg.
 */
public class PermissionDialogResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
