// Stand-in for the TV device framework's UltraBlackWhite (only the device has it): the ultra black
// and white levels; only the fields the managers read.
package com.telteren.android.tvapi.common.vo;

parcelable UltraBlackWhite {
    int ultraBlackLevel;
    int ultraWhiteLevel;
}
