package com.telteren.android.tv;

/**
 * Stand-in for the TV device framework's TvManager (only the device has it): hands out the OAD
 * part of the stand-in TvService.
 */
public class TvManager {
    private static final TvManager INSTANCE = new TvManager();

    public static TvManager getInstance() {
        return INSTANCE;
    }

    public ITvOad getTvOad() {
        return ((TvService) TvServiceBinder.getTvService()).oad;
    }
}
