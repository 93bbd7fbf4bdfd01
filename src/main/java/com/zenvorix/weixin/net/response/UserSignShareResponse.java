package com.zenvorix.weixin.net.response;

/**
 * The answer of userSignShareData; no caller reads more than ret and return_msg.
 */
public class UserSignShareResponse extends BaseResponse {
}
