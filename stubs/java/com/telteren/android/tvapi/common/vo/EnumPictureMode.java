package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's EnumPictureMode (only the device has it): picture modes,
 * in the order of TvPictureManager's PICTURE_MODE_* numbers (the manager sends ordinal()).
 */
public enum EnumPictureMode {
    PICTURE_MODE_DYNAMIC,
    PICTURE_MODE_NORMAL,
    PICTURE_MODE_SOFT,
    PICTURE_MODE_USER,
    PICTURE_MODE_GAME,
    PICTURE_MODE_AUTO,
    PICTURE_MODE_PC,
    PICTURE_MODE_VIVID,
    PICTURE_MODE_NATURAL,
    PICTURE_MODE_SPORTS
}
