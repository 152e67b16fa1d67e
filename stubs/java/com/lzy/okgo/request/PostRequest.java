/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** A POST: the parameters go into a form-encoded body. */
public class PostRequest<T> extends BaseRequest<T> {

    private static final long serialVersionUID = 1L;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(HttpParams params) {
        this.params = params;
        return this;
    }

    @Override
    public Request generateRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(parseUrl()).post(body.build()).build();
    }
}
