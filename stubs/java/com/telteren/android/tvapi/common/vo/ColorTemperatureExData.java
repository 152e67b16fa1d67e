package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's ColorTemperatureExData (only the device has it):
 * the white-balance gains and offsets of a colour temperature; only the fields the managers read.
 */
public class ColorTemperatureExData implements Parcelable {
    public int redGain;
    public int greenGain;
    public int blueGain;
    public int redOffset;
    public int greenOffset;
    public int blueOffset;

    public ColorTemperatureExData() {
    }

    public ColorTemperatureExData(Parcel in) {
        redGain = in.readInt();
        greenGain = in.readInt();
        blueGain = in.readInt();
        redOffset = in.readInt();
        greenOffset = in.readInt();
        blueOffset = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(redGain);
        dest.writeInt(greenGain);
        dest.writeInt(blueGain);
        dest.writeInt(redOffset);
        dest.writeInt(greenOffset);
        dest.writeInt(blueOffset);
    }

    public static final Parcelable.Creator<ColorTemperatureExData> CREATOR = new Creator<ColorTemperatureExData>() {
        @Override
        public ColorTemperatureExData createFromParcel(Parcel in) {
            return new ColorTemperatureExData(in);
        }

        @Override
        public ColorTemperatureExData[] newArray(int size) {
            return new ColorTemperatureExData[size];
        }
    };
}
