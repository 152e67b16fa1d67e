/*
 * Checked exception carrying just a caller-supplied message, with no cause attached.
 */
package com.elmetra.asp_api.net;

public class ApiException extends Exception {
    public ApiException(String msg) {
        super(msg);
    }
}
