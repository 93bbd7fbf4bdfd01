package com.zenvorix.weixin.net.response;

/**
 * The answer of getSharePkgWxIdData; no caller reads more than ret and return_msg.
 */
public class SharePkgWxIdResponse extends BaseResponse {
}
