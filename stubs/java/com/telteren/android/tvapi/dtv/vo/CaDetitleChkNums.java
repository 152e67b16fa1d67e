package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaDetitleChkNums (only the device has it):
 * the CA de-title check numbers; no members are read.
 */
public class CaDetitleChkNums implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaDetitleChkNums> CREATOR = new Creator<CaDetitleChkNums>() {
        @Override
        public CaDetitleChkNums createFromParcel(Parcel in) {
            return new CaDetitleChkNums();
        }

        @Override
        public CaDetitleChkNums[] newArray(int size) {
            return new CaDetitleChkNums[size];
        }
    };
}
