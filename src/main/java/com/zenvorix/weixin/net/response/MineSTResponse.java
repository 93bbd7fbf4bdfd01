package com.zenvorix.weixin.net.response;

/**
 * The answer of getMineSTInfoData; no caller reads more than ret and return_msg.
 */
public class MineSTResponse extends BaseResponse {
}
