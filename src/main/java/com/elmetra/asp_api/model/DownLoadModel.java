/*
 * Carries one download URL from a server answer, read-only.
 */
package com.elmetra.asp_api.model;

public class DownLoadModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
