package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's UltraBlackWhite (only the device has it):
 * the ultra black and white levels; only the fields the managers read.
 */
public class UltraBlackWhite implements Parcelable {
    public int ultraBlackLevel;
    public int ultraWhiteLevel;

    public UltraBlackWhite() {
    }

    public UltraBlackWhite(Parcel in) {
        ultraBlackLevel = in.readInt();
        ultraWhiteLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ultraBlackLevel);
        dest.writeInt(ultraWhiteLevel);
    }

    public static final Parcelable.Creator<UltraBlackWhite> CREATOR = new Creator<UltraBlackWhite>() {
        @Override
        public UltraBlackWhite createFromParcel(Parcel in) {
            return new UltraBlackWhite(in);
        }

        @Override
        public UltraBlackWhite[] newArray(int size) {
            return new UltraBlackWhite[size];
        }
    };
}
