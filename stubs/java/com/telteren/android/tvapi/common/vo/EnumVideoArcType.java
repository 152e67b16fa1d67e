package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's EnumVideoArcType (only the device has it): aspect ratio
 * types, in the order of TvPictureManager's VIDEO_ARC_* numbers (the manager sends ordinal()); 22
 * to 31 have no name there.
 */
public enum EnumVideoArcType {
    VIDEO_ARC_DEFAULT,
    VIDEO_ARC_16x9,
    VIDEO_ARC_4x3,
    VIDEO_ARC_AUTO,
    VIDEO_ARC_PANORAMA,
    VIDEO_ARC_JUSTSCAN,
    VIDEO_ARC_ZOOM1,
    VIDEO_ARC_ZOOM2,
    VIDEO_ARC_14x9,
    VIDEO_ARC_DOTBYDOT,
    VIDEO_ARC_SUBTITLE,
    VIDEO_ARC_MOVIE,
    VIDEO_ARC_PERSONAL,
    VIDEO_ARC_4x3_PANSCAN,
    VIDEO_ARC_4x3_LETTERBOX,
    VIDEO_ARC_16x9_PILLARBOX,
    VIDEO_ARC_16x9_PANSCAN,
    VIDEO_ARC_4x3_COMBIND,
    VIDEO_ARC_16x9_COMBIND,
    VIDEO_ARC_Zoom_2x,
    VIDEO_ARC_Zoom_3x,
    VIDEO_ARC_Zoom_4x,
    VIDEO_ARC_RESERVED_22,
    VIDEO_ARC_RESERVED_23,
    VIDEO_ARC_RESERVED_24,
    VIDEO_ARC_RESERVED_25,
    VIDEO_ARC_RESERVED_26,
    VIDEO_ARC_RESERVED_27,
    VIDEO_ARC_RESERVED_28,
    VIDEO_ARC_RESERVED_29,
    VIDEO_ARC_RESERVED_30,
    VIDEO_ARC_RESERVED_31,
    VIDEO_ARC_CUSTOMIZE
}
