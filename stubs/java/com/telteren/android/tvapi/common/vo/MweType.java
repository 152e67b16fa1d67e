package com.telteren.android.tvapi.common.vo;

/**
 * Stand-in for the TV device framework's MweType (only the device has it): its demo modes, in the
 * order of TvPictureManager's MWE_DEMO_MODE_* numbers (the manager sends ordinal()).
 */
public class MweType {
    public enum EnumMweType {
        MWE_DEMO_MODE_OFF,
        MWE_DEMO_MODE_OPTIMIZE,
        MWE_DEMO_MODE_ENHANC,
        MWE_DEMO_MODE_SIDE_BY_SIDE,
        MWE_DEMO_MODE_DYNAMICCOMPARE,
        MWE_DEMO_MODE_CENTERBASEDSCALE,
        MWE_DEMO_MODE_MOVEALON,
        MWE_DEMO_MODE_GOLDENEYES,
        MWE_DEMO_MODE_TRUE_COLOR_ANALYSIS_ASCENSION,
        MWE_DEMO_MODE_LED_BACKLIGHT_CONTROL,
        MWE_DEMO_MODE_HIGH_SPEED_MOVEMENT_PROCESSINGF,
        MWE_DEMO_MODE_SQUAREMOVE,
        MWE_DEMO_MODE_CUSTOMER1,
        MWE_DEMO_MODE_CUSTOMER2,
        MWE_DEMO_MODE_CUSTOMER3,
        MWE_DEMO_MODE_CUSTOMER4,
        MWE_DEMO_MODE_CUSTOMER5,
        MWE_DEMO_MODE_CUSTOMER6,
        MWE_DEMO_MODE_CUSTOMER7,
        MWE_DEMO_MODE_CUSTOMER8
    }
}
