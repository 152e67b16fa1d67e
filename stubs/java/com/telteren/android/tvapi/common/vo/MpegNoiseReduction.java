package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's MpegNoiseReduction (only the device has it): its MPEG
 * noise reduction levels in the order of TvPictureManager's MPEG_NR_MODE_* numbers, so getValue()
 * is the place.
 */
public class MpegNoiseReduction {
    public enum EnumMpegNoiseReduction {
        MPEG_NR_MODE_OFF,
        MPEG_NR_MODE_LOW,
        MPEG_NR_MODE_MIDDLE,
        MPEG_NR_MODE_HIGH;

        public int getValue() {
            return ordinal();
        }
    }
}
