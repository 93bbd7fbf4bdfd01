/*
 * Callback pairing a share status string with a final completion notice.
 */
package com.zenvorix.weixin.callback;

public interface ShareStatusCallback {
    void onStatus(String callbackResult);
    void onFinish();
}
