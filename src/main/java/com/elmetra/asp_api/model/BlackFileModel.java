package com.elmetra.asp_api.model;

/**
 * address is the URL of the blacklist XML.
 */
public class BlackFileModel {

    private String address;

    public String getAddress() {
        return address;
    }
}
