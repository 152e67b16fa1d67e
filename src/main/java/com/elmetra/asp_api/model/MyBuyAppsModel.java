package com.elmetra.asp_api.model;

/**
 * One bought app of the mybuyapps answer, with the fields that OrdersAdapter shows; buyTime is
 * "yyyy-MM-dd".
 */
public class MyBuyAppsModel {

    private String name;
    private String iconAddr;
    private String price;
    private String buyTime;

    public String getName() {
        return name;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public String getPrice() {
        return price;
    }

    public String getBuyTime() {
        return buyTime;
    }
}
