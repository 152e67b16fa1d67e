package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaEmailHeadInfo (only the device has it):
 * a CA e-mail's head; no members are read.
 */
public class CaEmailHeadInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaEmailHeadInfo> CREATOR = new Creator<CaEmailHeadInfo>() {
        @Override
        public CaEmailHeadInfo createFromParcel(Parcel in) {
            return new CaEmailHeadInfo();
        }

        @Override
        public CaEmailHeadInfo[] newArray(int size) {
            return new CaEmailHeadInfo[size];
        }
    };
}
