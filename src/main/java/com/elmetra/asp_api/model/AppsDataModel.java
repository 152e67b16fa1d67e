/*
 * Serializable bean describing one app entry, with a plain getter and setter for each field and a
 * readable toString. Prices, download counts, timestamps and screenshot data are kept as strings,
 * so any arithmetic or parsing is left to the caller. The size is a long and the numeric ids are
 * ints. The class holds no rules or validation of its own.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java object serialization, for example
 * as Intent extras, as long as every field stays serializable.
 */
public class AppsDataModel implements Serializable {

    private int id;
    private String name;
    private String iconAddr;
    private int versionCode;
    private int appVersionId;
    private String installed;
    private int payType;
    private String currency;
    /**
     * Held as an int rather than a boolean; the shown code gives its values no meaning.
     */
    private int isDiscount;
    private String price;
    private String discountPrice;
    private String packageName;
    private String operationStyle;
    private String createTime;
    /**
     * A long, so sizes above the int range of about 2 GB still fit.
     */
    private long appSize;
    /**
     * Kept as text, not a number, so counts arrive exactly as supplied.
     */
    private String downloadTimes;
    private String screenShot;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public void setAppVersionId(int appVersionId) {
        this.appVersionId = appVersionId;
    }

    public String getInstalled() {
        return installed;
    }

    public void setInstalled(String installed) {
        this.installed = installed;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOperationStyle() {
        return operationStyle;
    }

    public void setOperationStyle(String operationStyle) {
        this.operationStyle = operationStyle;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getDownloadTimes(){return downloadTimes;}

    public void setDownloadTimes(String downloadTimes) {this.downloadTimes = downloadTimes; }

    public String getScreenShot(){return screenShot;}

    public void setScreenShot(String screenShot) {this.screenShot = screenShot; }

    @Override
    public String toString() {
        // downloadTimes and screenShot are left out, and appSize is printed in quotes even though
        // it is numeric, e.g. appSize='1048576'.
        return "AppsDataModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", iconAddr='" + iconAddr + '\'' +
                ", versionCode=" + versionCode +
                ", appVersionId=" + appVersionId +
                ", installed='" + installed + '\'' +
                ", payType=" + payType +
                ", currency='" + currency + '\'' +
                ", isDiscount=" + isDiscount +
                ", price='" + price + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", packageName='" + packageName + '\'' +
                ", operationStyle='" + operationStyle + '\'' +
                ", createTime='" + createTime + '\'' +
                ", appSize='" + appSize + '\'' +
                '}';
    }
}
