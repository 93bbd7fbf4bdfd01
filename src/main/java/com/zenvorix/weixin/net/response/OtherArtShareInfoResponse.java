package com.zenvorix.weixin.net.response;

/**
 * The answer of getOtherArtShareData; no caller reads more than ret and return_msg.
 */
public class OtherArtShareInfoResponse extends BaseResponse {
}
