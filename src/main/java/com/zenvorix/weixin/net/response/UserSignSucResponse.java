package com.zenvorix.weixin.net.response;

/**
 * The answer of userSignShareJifeiData; no caller reads more than ret and return_msg.
 */
public class UserSignSucResponse extends BaseResponse {
}
