package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's EnumColorTemperature (only the device has it): colour
 * temperatures in the order of TvPictureManager's COLOR_TEMP_* numbers, so getValue() is the place.
 */
public enum EnumColorTemperature {
    COLOR_TEMP_COOL,
    COLOR_TEMP_NATURE,
    COLOR_TEMP_WARM,
    COLOR_TEMP_USER1,
    COLOR_TEMP_USER2;

    public int getValue() {
        return ordinal();
    }
}
