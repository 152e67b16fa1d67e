package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's TvOsType (only the device has it): its input sources,
 * which TvPictureManager sends by ordinal().
 */
public class TvOsType {
    public enum EnumInputSource {
        E_INPUT_SOURCE_ATV,
        E_INPUT_SOURCE_DTV,
        E_INPUT_SOURCE_CVBS,
        E_INPUT_SOURCE_YPBPR,
        E_INPUT_SOURCE_VGA,
        E_INPUT_SOURCE_HDMI,
        E_INPUT_SOURCE_STORAGE
    }
}
