/*
 * Builds the update-check request against a process-wide base URL. The base is set first through
 * setServerUrlUse or setServerType; getProductUpdate then posts product, channel, device and app
 * details to client/info/update and returns an Observable of the parsed response.
 */
package com.elmetra.product.update.productupdatelib.net;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;
import com.elmetra.product.update.productupdatelib.callback.JsonConvert;
import com.elmetra.product.update.productupdatelib.model.BaseDataResponse;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.utils.Utils;

import rx.Observable;

public class ServerApi {

    /**
     * Shared static base for every request; it starts null, so one of the setters must run before
     * getProductUpdate or the request URL begins with "null".
     */
    public static String SERVER_URL_USE;

    public static void
    setServerUrlUse(String serverUrlUse) {
        SERVER_URL_USE = serverUrlUse;
    }

    /**
     * Maps an environment key to a base URL, or takes any value starting with "http" as the base
     * itself; an unrecognised value leaves the current base unchanged.
     */
    public static void setServerType
            (String serverType) {
        if (serverType.equals("prod"))
            SERVER_URL_USE = "https://smarttv.vendor.example/BluePortServlets/";
        else if (serverType.equals("dev"))
            SERVER_URL_USE = "https://dev-smarttv.vendor.example/BluePortServlets/";
        else if (serverType.equals("dev216"))
            SERVER_URL_USE = "http://gallery.vendor.example/appgallery_api/";
        else if (serverType.equals("acc"))
            SERVER_URL_USE = "https://acc-smarttv.vendor.example/BluePortServlets/";
        else if (serverType.startsWith("http"))
            SERVER_URL_USE = serverType;
    }

    /**
     * Requests the update info for this client
     */
    public static Observable<BaseDataResponse<ProductUpdateModel>> getProductUpdate
    (final String productId, final String channelId, final Context context, final String deviceType) {

        HttpParams params = new HttpParams();
        params.put("productId", productId);
        params.put("channelId", channelId);
        params.put("deviceType", deviceType);
        params.put("clientPackageName", context.getPackageName());
        params.put("versionNum", Utils.getVersionCode(context));
        params.put("mac", Utils.getDeviceMacAddress());

        // JsonConvert parses the body into BaseDataResponse<ProductUpdateModel> and RxAdapter
        // wraps the call as an Observable, so the caller decides threading and when to subscribe.
        return OkGo.<BaseDataResponse<ProductUpdateModel>>post(SERVER_URL_USE + "client/info/update?")
                .params(params)
                .getCall(new JsonConvert<BaseDataResponse<ProductUpdateModel>>() {}
                        , RxAdapter.create()
                );

    }

}
