package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaLockService (only the device has it):
 * a CA service lock (an event payload); no members are read.
 */
public class CaLockService implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaLockService> CREATOR = new Creator<CaLockService>() {
        @Override
        public CaLockService createFromParcel(Parcel in) {
            return new CaLockService();
        }

        @Override
        public CaLockService[] newArray(int size) {
            return new CaLockService[size];
        }
    };
}
