/*
 * Configures the OkGo HTTP client at startup and sets the static ServerApi fields that requests
 * read. Each Builder setter writes one static value and returns the builder for chaining. build
 * then initialises OkGo with the application and applies 60-second connect, read and write
 * timeouts, no caching, three retries and a persistent cookie store. It returns the lazily created
 * NetManager. openLog must come before build, because DEBUG is read only there.
 */
package com.elmetra.asp_api.callback;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.elmetra.asp_api.net.ServerApi;

import java.util.logging.Level;

/**
 * 启动网络配置
 */
public class NetManager {

    /**
     * Created on first getInstance call and reused after that; it holds no state of its own.
     */
    private static NetManager instance;
    /**
     * Passed to OkGo's debug switch inside build; changing it later does not touch the already
     * configured client.
     */
    public static boolean DEBUG = true;

    private static NetManager getInstance() {
        if (null == instance) {
            instance = new NetManager();
        }

        return instance;
    }


    public static final class Builder {



        public NetManager build(final Application application) {
            OkGo.init(application);
            try {
                OkGo.getInstance().debug("OkGo", Level.INFO, DEBUG)
                        .setConnectTimeout(60000L)               //全局的连接超时时间
                        .setReadTimeOut(60000L)                  //全局的读取超时时间
                        .setWriteTimeOut(60000L)                 //全局的写入超时时间
                        .setCacheMode(CacheMode.NO_CACHE)   //设置缓存模式
                        .setCacheTime(-1L)            //缓存时间
                        .setRetryCount(3)                                     //超时重连次数
                        .setCookieStore(new PersistentCookieStore());

            } catch (Exception e) {
                // A configuration failure is only printed; build still returns the instance, with
                // whatever settings were applied before the exception.
                e.printStackTrace();
            }


            return getInstance();
        }

        /**
         * Known names map to fixed base URLs, e.g. "dev" selects the dev host; any other value
         * starting with "http" is used verbatim, and anything else leaves SERVER unchanged. A null
         * argument throws NullPointerException from equals.
         */
        public Builder buildServer(String serverType) {
            if(serverType.equals("prod")){
                ServerApi.SERVER="https://prod.appstore.example/BluePortServlets/";
            }else if(serverType.equals("dev")){
                ServerApi.SERVER="https://dev.appstore.example/BluePortServlets/";
            }else if(serverType.equals("dev216")){
                ServerApi.SERVER="http://dev216.appstore.example/appgallery_api/";
            }else if(serverType.equals("acc")){
                ServerApi.SERVER="https://acc.appstore.example/BluePortServlets/";
            }else if(serverType.startsWith("http")){
                ServerApi.SERVER=serverType;
            }
            return this;
        }

        public Builder buildCountry(String country) {
            ServerApi.COUNTRY_CODE = country;
            return this;
        }

        public Builder buildLanguage(String language) {
            ServerApi.LANGUAGE_CODE = language;
            return this;
        }

        public Builder buildIconResolution(String iconResolution) {
            ServerApi.mIconResolution = iconResolution;
            return this;
        }

        public Builder buildScreenShotResolution(String screenShotResolution) {
            ServerApi.mScreenShotResolution = screenShotResolution;
            return this;
        }

        public Builder openLog(boolean flag){
            DEBUG = flag;
            return this;
        }

    }
}
