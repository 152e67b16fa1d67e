/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Request parameters in the order they were put; a null value is left out. */
public class HttpParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    /** A second put under the same key replaces the value. */
    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value));
    }
}
