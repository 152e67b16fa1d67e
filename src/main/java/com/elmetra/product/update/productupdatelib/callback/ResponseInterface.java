package com.elmetra.product.update.productupdatelib.callback;

import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;

/**
 * ProductUpdateTask's answer, on the main thread: the update (null data when the server sends
 * none) or the failure.
 */
public interface ResponseInterface {

    void succeedAction(ProductUpdateModel model);

    void failedAction(Throwable throwable);
}
