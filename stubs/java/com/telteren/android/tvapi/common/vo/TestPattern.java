package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's TestPattern (only the device has it):
 * a test pattern's settings; no members are read.
 */
public class TestPattern implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<TestPattern> CREATOR = new Creator<TestPattern>() {
        @Override
        public TestPattern createFromParcel(Parcel in) {
            return new TestPattern();
        }

        @Override
        public TestPattern[] newArray(int size) {
            return new TestPattern[size];
        }
    };
}
