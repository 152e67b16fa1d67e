/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET: the parameters go into the query string. */
public class GetRequest<T> extends BaseRequest<T> {

    private static final long serialVersionUID = 1L;

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> params(HttpParams params) {
        this.params = params;
        return this;
    }

    @Override
    public Request generateRequest() {
        HttpUrl.Builder builder = parseUrl().newBuilder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
