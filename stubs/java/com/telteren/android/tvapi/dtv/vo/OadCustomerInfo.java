package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's OadCustomerInfo (only the device has it):
 * the OAD customer information; no members are read.
 */
public class OadCustomerInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<OadCustomerInfo> CREATOR = new Creator<OadCustomerInfo>() {
        @Override
        public OadCustomerInfo createFromParcel(Parcel in) {
            return new OadCustomerInfo();
        }

        @Override
        public OadCustomerInfo[] newArray(int size) {
            return new OadCustomerInfo[size];
        }
    };
}
