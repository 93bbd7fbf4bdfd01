package com.zenvorix.weixin.net.response;

/**
 * The answer of appStoreCommentData; no caller reads more than ret and return_msg.
 */
public class AppStoreCommentResponse extends BaseResponse {
}
