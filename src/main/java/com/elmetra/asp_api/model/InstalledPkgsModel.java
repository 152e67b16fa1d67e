/*
 * One installed package and its version, write-only, gathered into PkgsListModel's pkgs list for
 * sending.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

public class InstalledPkgsModel implements Serializable {

    private String pkg;
    private String version;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
