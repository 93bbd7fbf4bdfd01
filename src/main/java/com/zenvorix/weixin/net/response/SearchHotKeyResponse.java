package com.zenvorix.weixin.net.response;

/**
 * The answer of getSearchHotKeyData; no caller reads more than ret and return_msg.
 */
public class SearchHotKeyResponse extends BaseResponse {
}
