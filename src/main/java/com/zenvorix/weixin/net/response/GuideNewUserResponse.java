package com.zenvorix.weixin.net.response;

/**
 * The answer of opening the new-user red packet (OPEN_RED_PACKET).
 */
public class GuideNewUserResponse extends BaseResponse {
}
