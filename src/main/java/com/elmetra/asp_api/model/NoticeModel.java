/*
 * Holds the notice text from the server, read-only and Serializable.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {

    private String notice;

    public String getNotice() {
        return notice;
    }
}
