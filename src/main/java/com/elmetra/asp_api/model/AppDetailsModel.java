/*
 * Serializable holder for the details of one app version, with getters only. No setter exists, so
 * the fields are filled by deserializing the server's answer; until then the numeric fields are 0
 * and the strings null.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

/**
 * Details of one app version. screenshot is a comma-separated list of URLs, operationStyle a
 * comma-separated list of control codes; an empty md5 skips the check after download.
 */
public class AppDetailsModel implements Serializable {

    private int id;
    private int appVersionId;
    private String name;
    private String iconAddr;
    private String packageName;
    private String fileAddress;
    /**
     * Meant for comparison through MD5.isMD5Same, which ignores case and gives false for null.
     */
    private String md5;
    private int versionCode;
    private String versionName;
    /**
     * A long, so values past Integer.MAX_VALUE fit.
     */
    private long size;
    private int downloads;
    private String screenshot;
    /**
     * Split on commas before use, the same as screenshot.
     */
    private String operationStyle;
    private String appDesc;

    public int getId() {
        return id;
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public String getName() {
        return name;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileAddress() {
        return fileAddress;
    }

    public String getMd5() {
        return md5;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getSize() {
        return size;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public String getOperationStyle() {
        return operationStyle;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
