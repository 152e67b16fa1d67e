package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's VideoWindowType (only the device has it):
 * a video window's place and size; only the fields the managers read.
 */
public class VideoWindowType implements Parcelable {
    public int x;
    public int y;
    public int width;
    public int height;

    public VideoWindowType() {
    }

    public VideoWindowType(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<VideoWindowType> CREATOR = new Creator<VideoWindowType>() {
        @Override
        public VideoWindowType createFromParcel(Parcel in) {
            return new VideoWindowType(in);
        }

        @Override
        public VideoWindowType[] newArray(int size) {
            return new VideoWindowType[size];
        }
    };
}
