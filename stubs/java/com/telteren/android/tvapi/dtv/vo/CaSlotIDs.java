package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaSlotIDs (only the device has it):
 * a CA operator's wallet slot ids; no members are read.
 */
public class CaSlotIDs implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaSlotIDs> CREATOR = new Creator<CaSlotIDs>() {
        @Override
        public CaSlotIDs createFromParcel(Parcel in) {
            return new CaSlotIDs();
        }

        @Override
        public CaSlotIDs[] newArray(int size) {
            return new CaSlotIDs[size];
        }
    };
}
