package com.zenvorix.weixin.net.response;

/**
 * The answer of addArtVideoCommentData; no caller reads more than ret and return_msg.
 */
public class AddArtVideoCommentResponse extends BaseResponse {
}
