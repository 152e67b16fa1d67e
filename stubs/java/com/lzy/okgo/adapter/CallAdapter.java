/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

/** Turns a request and its converter into what getCall returns (an Observable for RxAdapter). */
public interface CallAdapter<T, E> {
    E adapt(BaseRequest<T> request, Converter<T> converter);
}
