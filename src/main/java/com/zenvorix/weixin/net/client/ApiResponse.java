/*
 * Turns an RxJava Observer into three callbacks: each emitted item goes to onReqSuccess, an error
 * passes only its message to onReqFailed, and completion calls onReqComplete.
 */
package com.zenvorix.weixin.net.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiResponse<T extends Object> implements Observer<T> {


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T obj) {
        onReqSuccess(obj);
    }

    @Override
    public void onError(Throwable t) {
        onReqFailed(t.getMessage());
    }

    /**
     * Under the Observer contract this runs only when no error came first, so onReqComplete is
     * skipped after a failure.
     */
    @Override
    public void onComplete() {
        onReqComplete();
    }

    public abstract void onReqSuccess(T resp);

    public abstract void onReqFailed(String errMsg);

    public abstract void onReqComplete();


}
