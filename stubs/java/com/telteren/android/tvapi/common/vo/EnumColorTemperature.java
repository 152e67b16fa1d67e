package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's EnumColorTemperature (only the device has it): colour
 * temperatures with TvPictureManager's COLOR_TEMP_* numbers.
 */
public enum EnumColorTemperature {
    COLOR_TEMP_COOL(0),
    COLOR_TEMP_NATURE(1),
    COLOR_TEMP_WARM(2),
    COLOR_TEMP_USER1(3),
    COLOR_TEMP_USER2(4);

    private final int value;

    EnumColorTemperature(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
