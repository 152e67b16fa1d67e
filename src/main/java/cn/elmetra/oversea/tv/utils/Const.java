package cn.elmetra.oversea.tv.utils;

/**
 * The store's ids for the server requests, filled by StoreApplication.initServer from the
 * server_type setting; a known device type clears CATEGORY_ID before the token query.
 */
public class Const {
    public static String PRODUCT_ID;
    public static String CATEGORY_ID;
    public static String CHANNEL_ID;
}
