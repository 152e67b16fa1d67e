/*
 * Checked exception carrying only a message for API-level failures.
 */
package com.elmetra.product.update.productupdatelib.net;

/**
 * 自定义Api接口异常
 *
 */
public class ApiException extends Exception {
    public ApiException(String msg) {
        super(msg);
    }
}
