package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's PanelProperty (only the device has it):
 * the panel's size; only the fields the managers read.
 */
public class PanelProperty implements Parcelable {
    public int width;
    public int height;

    public PanelProperty() {
    }

    public PanelProperty(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<PanelProperty> CREATOR = new Creator<PanelProperty>() {
        @Override
        public PanelProperty createFromParcel(Parcel in) {
            return new PanelProperty(in);
        }

        @Override
        public PanelProperty[] newArray(int size) {
            return new PanelProperty[size];
        }
    };
}
