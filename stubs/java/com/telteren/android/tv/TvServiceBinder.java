package com.telteren.android.tv;

/**
 * Stand-in for the TV device framework's TvServiceBinder (only the device has it): says the TV
 * service is reached by binding, and hands out the in-process stand-in TvService.
 */
public class TvServiceBinder {
    private static final TvService SERVICE = new TvService();

    public static boolean isNeedBindService() {
        return true;
    }

    public static ITvService getTvService() {
        return SERVICE;
    }
}
