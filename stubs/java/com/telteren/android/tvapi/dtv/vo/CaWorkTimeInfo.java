package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaWorkTimeInfo (only the device has it):
 * the CA card's working hours; no members are read.
 */
public class CaWorkTimeInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaWorkTimeInfo> CREATOR = new Creator<CaWorkTimeInfo>() {
        @Override
        public CaWorkTimeInfo createFromParcel(Parcel in) {
            return new CaWorkTimeInfo();
        }

        @Override
        public CaWorkTimeInfo[] newArray(int size) {
            return new CaWorkTimeInfo[size];
        }
    };
}
