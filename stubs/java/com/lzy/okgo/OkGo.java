/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), which no registry serves here: a small
 * replacement written from this project's callers, handing the HTTP work to OkHttp 3.14.9.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared client and its settings. Each setter rebuilds the one OkHttpClient that every request
 * (and the download module) uses.
 */
public class OkGo {

    private static OkGo instance;
    private static Context context;

    private OkHttpClient client;
    private int retryCount;
    private Logger logger;
    private Level logLevel = Level.INFO;

    private OkGo() {
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Logger log = logger;
                if (log != null) log.log(logLevel, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                if (log != null) log.log(logLevel, "<-- " + response.code() + " " + request.url());
                return response;
            }
        }).build();
    }

    /** May run several times; the last application is kept. */
    public static void init(Application app) {
        context = app;
        getInstance();
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /** Only stores the URL: nothing is parsed until the request is made. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Logs each request and its status under the tag when isPrintLog is set. */
    public OkGo debug(String tag, Level level, boolean isPrintLog) {
        logLevel = level;
        logger = isPrintLog ? Logger.getLogger(tag) : null;
        return this;
    }

    public OkGo setConnectTimeout(long connectTimeout) {
        client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setReadTimeOut(long readTimeOut) {
        client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public OkGo setWriteTimeOut(long writeTimeout) {
        client = client.newBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** NO_CACHE, the only mode, keeps nothing: every call goes to the server. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** Without a cache there is nothing to expire. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** How many times a timed-out call is made again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo setCookieStore(PersistentCookieStore cookieStore) {
        client = client.newBuilder().cookieJar(cookieStore).build();
        return this;
    }
}
