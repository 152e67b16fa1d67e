package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaSlotInfo (only the device has it):
 * a CA wallet slot; no members are read.
 */
public class CaSlotInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaSlotInfo> CREATOR = new Creator<CaSlotInfo>() {
        @Override
        public CaSlotInfo createFromParcel(Parcel in) {
            return new CaSlotInfo();
        }

        @Override
        public CaSlotInfo[] newArray(int size) {
            return new CaSlotInfo[size];
        }
    };
}
