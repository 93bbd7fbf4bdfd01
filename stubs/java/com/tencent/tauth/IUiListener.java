/*
 * Stand-in for the QQ (Tencent) open SDK: the outcome of a share (exactly these three callbacks).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
