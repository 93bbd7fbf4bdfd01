package com.zenvorix.weixin.net.response;

/**
 * The answer of the one-field getShareInfoData; no caller reads more than ret and return_msg.
 */
public class ShareInfoResponse extends BaseResponse {
}
