package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's HdrAttribute (only the device has it):
 * an HDR attribute's value; no members are read.
 */
public class HdrAttribute implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<HdrAttribute> CREATOR = new Creator<HdrAttribute>() {
        @Override
        public HdrAttribute createFromParcel(Parcel in) {
            return new HdrAttribute();
        }

        @Override
        public HdrAttribute[] newArray(int size) {
            return new HdrAttribute[size];
        }
    };
}
