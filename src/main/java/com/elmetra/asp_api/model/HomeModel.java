/*
 * The home-page answer, kept in DataProVider.homeModel for the screens to share: banners, top
 * apps, new apps and menu categories, each a list read through its getter.
 */
package com.elmetra.asp_api.model;

import java.io.Serializable;
import java.util.List;

public class HomeModel implements Serializable {

    private List<BannerAppsModel> bannerApps;
    private List<AppsDataModel> topApps;
    private List<AppsDataModel> newApps;
    private List<MenuAppsModel> menuApps;

    public List<BannerAppsModel> getBannerApps() {
        return bannerApps;
    }

    public List<AppsDataModel> getTopApps() {
        return topApps;
    }

    public List<AppsDataModel> getNewApps() {
        return newApps;
    }

    public List<MenuAppsModel> getMenuApps() {
        return menuApps;
    }
}
