/*
 * Holds only an error code and a message, for replies that carry no data payload.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    public SimpleResponse(int code, String msg) {
        this.error = code;
        this.message = msg;
    }

    public int error;
    public String message;


    /**
     * Copies both fields into an otherwise empty BaseDatasResponse, so callers typed for that
     * class can receive a payload-free reply.
     */
    public BaseDatasResponse toBaseDatasResponse() {
        BaseDatasResponse baseDatasResponse = new BaseDatasResponse();
        baseDatasResponse.error = this.error;
        baseDatasResponse.message = this.message;
        return baseDatasResponse;
    }
}
