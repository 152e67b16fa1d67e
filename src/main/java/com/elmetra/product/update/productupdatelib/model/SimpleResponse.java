/*
 * Minimal serializable result holding an error code and a message, which can be converted to a
 * BaseDatasResponse carrying the same two fields.
 */
package com.elmetra.product.update.productupdatelib.model;

import java.io.Serializable;

/**
 * 简单通用的业务逻辑数据封装
 *
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;

    public int error;
    public String message;

    public SimpleResponse(int error,String message) {
        this.error = error;
        this.message = message;
    }

    /**
     * The new response gets only error and message copied in; nothing else is set.
     */
    public BaseDatasResponse toBaseDatasResponse() {
        BaseDatasResponse data = new BaseDatasResponse<>();
        data.error = error;
        data.message = message;
        return data;
    }
}
