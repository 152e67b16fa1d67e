package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaACListInfo (only the device has it):
 * a CA operator's area code list; no members are read.
 */
public class CaACListInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaACListInfo> CREATOR = new Creator<CaACListInfo>() {
        @Override
        public CaACListInfo createFromParcel(Parcel in) {
            return new CaACListInfo();
        }

        @Override
        public CaACListInfo[] newArray(int size) {
            return new CaACListInfo[size];
        }
    };
}
