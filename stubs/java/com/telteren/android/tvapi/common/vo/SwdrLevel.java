package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's SwdrLevel (only the device has it):
 * the SWDR levels; no members are read.
 */
public class SwdrLevel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SwdrLevel> CREATOR = new Creator<SwdrLevel>() {
        @Override
        public SwdrLevel createFromParcel(Parcel in) {
            return new SwdrLevel();
        }

        @Override
        public SwdrLevel[] newArray(int size) {
            return new SwdrLevel[size];
        }
    };
}
