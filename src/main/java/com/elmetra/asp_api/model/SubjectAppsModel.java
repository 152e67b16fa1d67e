/*
 * Read-only entry for one app in a subject: its app id and version id, plus its name, package and
 * icon address.
 */
package com.elmetra.asp_api.model;

public class SubjectAppsModel {

    private int appId;
    private int appVersionId;
    private String name;
    private String packageName;
    private String iconAddr;

    public int getAppId() {
        return appId;
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconAddr() {
        return iconAddr;
    }
}
