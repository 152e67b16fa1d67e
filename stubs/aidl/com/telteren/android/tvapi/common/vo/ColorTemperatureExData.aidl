// Stand-in for the TV device framework's ColorTemperatureExData (only the device has it): the
// white-balance gains and offsets of a colour temperature; only the fields the managers read.
package com.telteren.android.tvapi.common.vo;

parcelable ColorTemperatureExData {
    int redGain;
    int greenGain;
    int blueGain;
    int redOffset;
    int greenOffset;
    int blueOffset;
}
