package com.elmetra.product.update.productupdatelib.model;

import java.io.Serializable;

/**
 * The store client's update: a null downloadUrl means there is none; isForceUpdate above 0 means
 * the user can't skip it.
 */
public class ProductUpdateModel implements Serializable {

    private String downloadUrl;
    private int isForceUpdate;
    private String versionName;
    private String versionNum;
    private long clientSize;
    private String updateDesc;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public long getClientSize() {
        return clientSize;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }
}
