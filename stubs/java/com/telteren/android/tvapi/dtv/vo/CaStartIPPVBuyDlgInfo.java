package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaStartIPPVBuyDlgInfo (only the device has it):
 * a CA IPPV buy dialog's content (an event payload); no members are read.
 */
public class CaStartIPPVBuyDlgInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaStartIPPVBuyDlgInfo> CREATOR = new Creator<CaStartIPPVBuyDlgInfo>() {
        @Override
        public CaStartIPPVBuyDlgInfo createFromParcel(Parcel in) {
            return new CaStartIPPVBuyDlgInfo();
        }

        @Override
        public CaStartIPPVBuyDlgInfo[] newArray(int size) {
            return new CaStartIPPVBuyDlgInfo[size];
        }
    };
}
