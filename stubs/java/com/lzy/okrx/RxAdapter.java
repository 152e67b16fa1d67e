/*
 * Stand-in for the okrx library (com.lzy.okrx, okgo's RxJava adapter), which no registry serves
 * here: written from this project's callers, on RxJava 1.
 */
package com.lzy.okrx;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Makes the call an Observable that runs it on Schedulers.io() when subscribed, emits the
 * converted response once, and sends any failure (bad URL, network, status, conversion) to
 * onError. A timed-out call is made again up to OkGo's retry count.
 */
public class RxAdapter<T> implements CallAdapter<T, Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @Override
    public Observable<T> adapt(final BaseRequest<T> request, final Converter<T> converter) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return request.execute(converter);
            }
        }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer attempt, Throwable throwable) {
                return throwable instanceof SocketTimeoutException
                        && attempt <= OkGo.getInstance().getRetryCount();
            }
        }).subscribeOn(Schedulers.io());
    }
}
