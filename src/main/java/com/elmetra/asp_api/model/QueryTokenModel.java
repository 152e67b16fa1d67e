/*
 * Read-only holder of the query token from the token request's answer.
 */
package com.elmetra.asp_api.model;

public class QueryTokenModel {

    private String queryToken;

    public String getQueryToken() {
        return queryToken;
    }
}
