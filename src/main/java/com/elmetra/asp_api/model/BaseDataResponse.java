package com.elmetra.asp_api.model;

import java.io.Serializable;

/**
 * The server's envelope with its payload under "data"; error 0 means success.
 */
public class BaseDataResponse<T> implements Serializable {

    public int error;
    public String message;
    public T data;
}
