package com.elmetra.asp_api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A menu category with its apps; parentId "0" marks a top-level category.
 */
public class MenuAppsModel implements Serializable {

    private String cname;
    private String parentId;
    private List<AppsDataModel> data;

    public String getCname() {
        return cname;
    }

    public String getParentId() {
        return parentId;
    }

    public List<AppsDataModel> getData() {
        return data;
    }
}
