package com.zenvorix.weixin.net.client;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the IO scheduler and delivers its answer on the main thread.
 */
public class NetworkScheduler {

    public static <T> ObservableTransformer<T, T> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
