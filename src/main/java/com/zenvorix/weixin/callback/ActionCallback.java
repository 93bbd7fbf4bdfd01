/*
 * Single no-argument callback that lets a caller trigger an action.
 */
package com.zenvorix.weixin.callback;

public interface ActionCallback {
    void onAction();
}
