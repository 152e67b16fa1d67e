package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaOperatorInfo (only the device has it):
 * a CA operator's information; no members are read.
 */
public class CaOperatorInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaOperatorInfo> CREATOR = new Creator<CaOperatorInfo>() {
        @Override
        public CaOperatorInfo createFromParcel(Parcel in) {
            return new CaOperatorInfo();
        }

        @Override
        public CaOperatorInfo[] newArray(int size) {
            return new CaOperatorInfo[size];
        }
    };
}
