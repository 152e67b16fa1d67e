package com.elmetra.product.update.productupdatelib.model;

import java.io.Serializable;

/**
 * The server's envelope with its payload under "data"; error 0 means success.
 */
public class BaseDataResponse<T> implements Serializable {

    public int error;
    public String message;
    public T data;
}
