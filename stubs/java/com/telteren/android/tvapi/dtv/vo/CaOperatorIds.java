package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaOperatorIds (only the device has it):
 * the CA operator ids; no members are read.
 */
public class CaOperatorIds implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaOperatorIds> CREATOR = new Creator<CaOperatorIds>() {
        @Override
        public CaOperatorIds createFromParcel(Parcel in) {
            return new CaOperatorIds();
        }

        @Override
        public CaOperatorIds[] newArray(int size) {
            return new CaOperatorIds[size];
        }
    };
}
