package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's NoiseReduction (only the device has it): its noise
 * reduction levels in the order of TvPictureManager's NR_MODE_* numbers, so getValue() is the
 * place.
 */
public class NoiseReduction {
    public enum EnumNoiseReduction {
        NR_MODE_OFF,
        NR_MODE_LOW,
        NR_MODE_MIDDLE,
        NR_MODE_HIGH,
        NR_MODE_AUTO;

        public int getValue() {
            return ordinal();
        }
    }
}
