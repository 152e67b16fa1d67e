package com.elmetra.product.update.productupdatelib.model;

import java.io.Serializable;

/**
 * The server's envelope with its payload under "datas"; error 0 means success.
 */
public class BaseDatasResponse<T> implements Serializable {

    public int error;
    public String message;
    public T datas;
}
