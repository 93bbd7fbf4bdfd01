package com.zenvorix.weixin.net.response;

/**
 * The answer of getArtVideoDetailData; no caller reads more than ret and return_msg.
 */
public class ArtVideoDetailInfoResponse extends BaseResponse {
}
