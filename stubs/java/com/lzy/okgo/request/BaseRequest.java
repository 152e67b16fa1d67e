/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * URL and parameters of one call. Nothing is parsed or sent until the call is made, so a URL that
 * is no URL fails then, inside the subscription.
 */
public abstract class BaseRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    protected final String url;
    protected HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Builds the OkHttp request; IllegalArgumentException for a URL OkHttp can't parse. */
    public abstract Request generateRequest();

    protected HttpUrl parseUrl() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        return httpUrl;
    }

    public <E> E getCall(Converter<T> converter, CallAdapter<T, E> adapter) {
        return adapter.adapt(this, converter);
    }

    /** Runs the call on the calling thread; a status outside 2xx is an IOException. */
    public T execute(Converter<T> converter) throws Exception {
        Response response = OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + url);
            }
            return converter.convertSuccess(response);
        } finally {
            response.close();
        }
    }
}
