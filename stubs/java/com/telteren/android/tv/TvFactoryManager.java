package com.telteren.android.tv;

/**
 * Stand-in for the TV device framework's TvFactoryManager (only the device has it): gives the
 * client type kept by the stand-in TvService under "TvClientType" (none until it is put there).
 */
public class TvFactoryManager {
    private static final TvFactoryManager INSTANCE = new TvFactoryManager();

    public static TvFactoryManager getInstance() {
        return INSTANCE;
    }

    public String getTvClientType() {
        return (String) ((TvService) TvServiceBinder.getTvService()).get("TvClientType");
    }
}
