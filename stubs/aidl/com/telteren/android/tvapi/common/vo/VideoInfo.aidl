// Stand-in for the TV device framework's VideoInfo (only the device has it): the current video
// signal's timing; only the fields the managers read.
package com.telteren.android.tvapi.common.vo;

parcelable VideoInfo {
    int hResolution;
    int vResolution;
    int frameRate;
    int modeIndex;
}
