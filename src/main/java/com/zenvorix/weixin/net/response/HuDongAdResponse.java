package com.zenvorix.weixin.net.response;

/**
 * The answer of getHuDongRewardData; no caller reads more than ret and return_msg.
 */
public class HuDongAdResponse extends BaseResponse {
}
