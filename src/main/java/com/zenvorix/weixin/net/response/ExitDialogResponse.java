package com.zenvorix.weixin.net.response;

/**
 * The answer of getExitDialogData; no caller reads more than ret and return_msg.
 */
public class ExitDialogResponse extends BaseResponse {
}
