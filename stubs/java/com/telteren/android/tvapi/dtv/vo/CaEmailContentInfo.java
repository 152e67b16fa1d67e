package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaEmailContentInfo (only the device has it):
 * a CA e-mail's content; no members are read.
 */
public class CaEmailContentInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaEmailContentInfo> CREATOR = new Creator<CaEmailContentInfo>() {
        @Override
        public CaEmailContentInfo createFromParcel(Parcel in) {
            return new CaEmailContentInfo();
        }

        @Override
        public CaEmailContentInfo[] newArray(int size) {
            return new CaEmailContentInfo[size];
        }
    };
}
