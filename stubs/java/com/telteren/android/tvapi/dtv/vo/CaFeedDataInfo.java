package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaFeedDataInfo (only the device has it):
 * the CA parent-to-child feed data; no members are read.
 */
public class CaFeedDataInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaFeedDataInfo> CREATOR = new Creator<CaFeedDataInfo>() {
        @Override
        public CaFeedDataInfo createFromParcel(Parcel in) {
            return new CaFeedDataInfo();
        }

        @Override
        public CaFeedDataInfo[] newArray(int size) {
            return new CaFeedDataInfo[size];
        }
    };
}
