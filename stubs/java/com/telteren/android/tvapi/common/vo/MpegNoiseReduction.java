package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's MpegNoiseReduction (only the device has it): its MPEG
 * noise reduction levels with TvPictureManager's MPEG_NR_MODE_* numbers.
 */
public class MpegNoiseReduction {
    public enum EnumMpegNoiseReduction {
        MPEG_NR_MODE_OFF(0),
        MPEG_NR_MODE_LOW(1),
        MPEG_NR_MODE_MIDDLE(2),
        MPEG_NR_MODE_HIGH(3);

        private final int value;

        EnumMpegNoiseReduction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
