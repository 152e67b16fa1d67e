/*
 * Serializable holder of one update offer, read through getters only. DataProVider keeps the list
 * of these offers that the screens share, and each entry names its package, its new version and
 * where to fetch it.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

/**
 * A newer version of an installed package; id is the new version's appVersionId.
 */
public class AvailableUpdatesAppModel implements Serializable {

    /**
     * Pass this, not appId, wherever an app version id is wanted.
     */
    private int id;
    private int appId;
    private String pkg;
    private String appName;
    private String versionName;
    private String iconAddr;
    private String fileAddress;

    public int getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public String getFileAddress() {
        return fileAddress;
    }
}
