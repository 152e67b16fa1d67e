package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CACardSNInfo (only the device has it):
 * the CA card's serial number; no members are read.
 */
public class CACardSNInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CACardSNInfo> CREATOR = new Creator<CACardSNInfo>() {
        @Override
        public CACardSNInfo createFromParcel(Parcel in) {
            return new CACardSNInfo();
        }

        @Override
        public CACardSNInfo[] newArray(int size) {
            return new CACardSNInfo[size];
        }
    };
}
