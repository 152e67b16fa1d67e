/*
 * Stand-in for the okgo HTTP library (com.lzy.okgo), written from this project's callers.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Nothing is cached: every call goes to the server. */
    NO_CACHE
}
