package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaOperatorChildStatus (only the device has it):
 * a CA operator's child-card status; no members are read.
 */
public class CaOperatorChildStatus implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaOperatorChildStatus> CREATOR = new Creator<CaOperatorChildStatus>() {
        @Override
        public CaOperatorChildStatus createFromParcel(Parcel in) {
            return new CaOperatorChildStatus();
        }

        @Override
        public CaOperatorChildStatus[] newArray(int size) {
            return new CaOperatorChildStatus[size];
        }
    };
}
