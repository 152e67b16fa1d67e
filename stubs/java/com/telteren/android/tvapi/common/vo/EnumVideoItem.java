package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's EnumVideoItem (only the device has it): picture items,
 * in the order of TvPictureManager's PICTURE_* numbers (the manager sends ordinal()).
 */
public enum EnumVideoItem {
    PICTURE_BRIGHTNESS,
    PICTURE_CONTRAST,
    PICTURE_SATURATION,
    PICTURE_SHARPNESS,
    PICTURE_HUE,
    PICTURE_BACKLIGHT
}
