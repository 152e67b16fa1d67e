package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaEntitleIDs (only the device has it):
 * a CA operator's entitlement ids; no members are read.
 */
public class CaEntitleIDs implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaEntitleIDs> CREATOR = new Creator<CaEntitleIDs>() {
        @Override
        public CaEntitleIDs createFromParcel(Parcel in) {
            return new CaEntitleIDs();
        }

        @Override
        public CaEntitleIDs[] newArray(int size) {
            return new CaEntitleIDs[size];
        }
    };
}
