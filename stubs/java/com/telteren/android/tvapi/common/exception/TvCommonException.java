package com.telteren.android.tvapi.common.exception;

/**
 * Stand-in for the TV device framework's TvCommonException (only the device has it): thrown when
 * the TV service can't be reached.
 */
public class TvCommonException extends Exception {
    public TvCommonException(String message) {
        super(message);
    }
}
