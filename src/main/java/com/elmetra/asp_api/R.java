package com.elmetra.asp_api;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f09003f;
    }
}
