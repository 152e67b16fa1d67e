package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CARatingInfo (only the device has it):
 * the CA rating; no members are read.
 */
public class CARatingInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CARatingInfo> CREATOR = new Creator<CARatingInfo>() {
        @Override
        public CARatingInfo createFromParcel(Parcel in) {
            return new CARatingInfo();
        }

        @Override
        public CARatingInfo[] newArray(int size) {
            return new CARatingInfo[size];
        }
    };
}
