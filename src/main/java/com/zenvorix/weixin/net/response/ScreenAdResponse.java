package com.zenvorix.weixin.net.response;

/**
 * The answer of getSplashADData; no caller reads more than ret and return_msg.
 */
public class ScreenAdResponse extends BaseResponse {
}
