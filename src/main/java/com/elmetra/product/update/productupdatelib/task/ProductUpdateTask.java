/*
 * Runs an update check for a fixed product, channel and device type and reports the outcome
 * through a ResponseInterface. CheckClientUpdate subscribes to ServerApi.getProductUpdate, strips
 * the response wrapper, and delivers either the result or the error on the Android main thread.
 * unSubscribe cancels the most recent subscription so neither callback fires afterwards.
 */
package com.elmetra.product.update.productupdatelib.task;

import android.content.Context;

import com.elmetra.product.update.productupdatelib.callback.ResponseInterface;
import com.elmetra.product.update.productupdatelib.model.BaseDataResponse;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.net.ServerApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductUpdateTask {
    /**
     * Passed to ServerApi, which reads the package name and version code from it when building the
     * request.
     */
    private Context mContext;

    /**
     * Only the most recent check is kept, so calling CheckClientUpdate again replaces it and
     * unSubscribe then cancels only that one.
     */
    private Subscription mSubscription;

    private String mProductId;
    private String mChannelId;
    private String mDeviceType;

    public ProductUpdateTask(Context context, String productId, String channelId, String deviceType) {
        this.mContext = context;
        this.mProductId = productId;
        this.mChannelId = channelId;
        this.mDeviceType = deviceType;
    }

    public void CheckClientUpdate(final ResponseInterface responeInterface) {

        mSubscription = ServerApi.getProductUpdate(mProductId, mChannelId, mContext, mDeviceType)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .map(new Func1<BaseDataResponse<ProductUpdateModel>, ProductUpdateModel>() {
                    @Override
                    public ProductUpdateModel call(BaseDataResponse<ProductUpdateModel> productUpdateModelBaseDataResponse) {
                        // Only the payload goes on; the wrapper's error and message never reach
                        // the callback.
                        return productUpdateModelBaseDataResponse.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProductUpdateModel>() {
                               @Override
                               public void call(ProductUpdateModel productUpdateModel) {
                                   responeInterface.succeedAction(productUpdateModel);
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   // Network, parsing and mapping errors all arrive here instead
                                   // of at succeedAction.
                                   responeInterface.failedAction(throwable);
                               }
                           }
                );

    }


    /*
     * 取消订阅
     */
    public void unSubscribe() {
        // Null before the first check, so calling this early does nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

}
