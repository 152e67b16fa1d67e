package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaIPPVProgramInfos (only the device has it):
 * the CA IPPV programmes; no members are read.
 */
public class CaIPPVProgramInfos implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaIPPVProgramInfos> CREATOR = new Creator<CaIPPVProgramInfos>() {
        @Override
        public CaIPPVProgramInfos createFromParcel(Parcel in) {
            return new CaIPPVProgramInfos();
        }

        @Override
        public CaIPPVProgramInfos[] newArray(int size) {
            return new CaIPPVProgramInfos[size];
        }
    };
}
