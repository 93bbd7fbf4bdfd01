package com.zenvorix.weixin.net.response;

/**
 * The answer of getPermissionUserData; no caller reads more than ret and return_msg.
 */
public class PermissionDialogResponse extends BaseResponse {
}
