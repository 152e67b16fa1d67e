/*
 * Serializable holder for one home-page banner, received in HomeModel's bannerApps list and read
 * through getters.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;

/**
 * A banner: bannerType 1 opens bannerApp, 3 opens url in a web view.
 */
public class BannerAppsModel implements Serializable {

    /**
     * Decides which one of bannerApp and url is used, so check it before reading either.
     */
    private int bannerType;
    private int position;
    private String bannerName;
    private String iconAddr;
    private String url;
    private AppsDataModel bannerApp;

    public int getBannerType() {
        return bannerType;
    }

    public int getPosition() {
        return position;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public String getUrl() {
        return url;
    }

    public AppsDataModel getBannerApp() {
        return bannerApp;
    }
}
