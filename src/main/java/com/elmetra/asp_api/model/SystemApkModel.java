/*
 * Write-only pair of package name and version code, both kept as strings, describing one system
 * app.
 */
package com.elmetra.asp_api.model;

public class SystemApkModel {

    private String appPkg;
    private String versionCode;

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
