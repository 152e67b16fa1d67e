/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;

/** Turns a successful HTTP response into the value the call emits. */
public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
