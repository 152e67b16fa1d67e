package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's TimingInfo (only the device has it):
 * a supported screen timing; no members are read.
 */
public class TimingInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<TimingInfo> CREATOR = new Creator<TimingInfo>() {
        @Override
        public TimingInfo createFromParcel(Parcel in) {
            return new TimingInfo();
        }

        @Override
        public TimingInfo[] newArray(int size) {
            return new TimingInfo[size];
        }
    };
}
