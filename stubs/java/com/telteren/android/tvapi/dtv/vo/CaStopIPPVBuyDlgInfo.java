package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaStopIPPVBuyDlgInfo (only the device has it):
 * the answer to a CA IPPV buy dialog; no members are read.
 */
public class CaStopIPPVBuyDlgInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaStopIPPVBuyDlgInfo> CREATOR = new Creator<CaStopIPPVBuyDlgInfo>() {
        @Override
        public CaStopIPPVBuyDlgInfo createFromParcel(Parcel in) {
            return new CaStopIPPVBuyDlgInfo();
        }

        @Override
        public CaStopIPPVBuyDlgInfo[] newArray(int size) {
            return new CaStopIPPVBuyDlgInfo[size];
        }
    };
}
