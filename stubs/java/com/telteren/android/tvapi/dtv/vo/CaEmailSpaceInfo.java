package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaEmailSpaceInfo (only the device has it):
 * the CA e-mail box space; no members are read.
 */
public class CaEmailSpaceInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaEmailSpaceInfo> CREATOR = new Creator<CaEmailSpaceInfo>() {
        @Override
        public CaEmailSpaceInfo createFromParcel(Parcel in) {
            return new CaEmailSpaceInfo();
        }

        @Override
        public CaEmailSpaceInfo[] newArray(int size) {
            return new CaEmailSpaceInfo[size];
        }
    };
}
