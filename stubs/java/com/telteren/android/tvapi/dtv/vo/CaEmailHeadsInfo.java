package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaEmailHeadsInfo (only the device has it):
 * a list of CA e-mail heads; no members are read.
 */
public class CaEmailHeadsInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaEmailHeadsInfo> CREATOR = new Creator<CaEmailHeadsInfo>() {
        @Override
        public CaEmailHeadsInfo createFromParcel(Parcel in) {
            return new CaEmailHeadsInfo();
        }

        @Override
        public CaEmailHeadsInfo[] newArray(int size) {
            return new CaEmailHeadsInfo[size];
        }
    };
}
