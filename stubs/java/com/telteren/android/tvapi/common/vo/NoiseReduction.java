package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's NoiseReduction (only the device has it): its noise
 * reduction levels with TvPictureManager's NR_MODE_* numbers.
 */
public class NoiseReduction {
    public enum EnumNoiseReduction {
        NR_MODE_OFF(0),
        NR_MODE_LOW(1),
        NR_MODE_MIDDLE(2),
        NR_MODE_HIGH(3),
        NR_MODE_AUTO(4);

        private final int value;

        EnumNoiseReduction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
