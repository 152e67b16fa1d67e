package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's VideoInfo (only the device has it):
 * the current video signal's timing; only the fields the managers read.
 */
public class VideoInfo implements Parcelable {
    public int hResolution;
    public int vResolution;
    public int frameRate;
    public int modeIndex;

    public VideoInfo() {
    }

    public VideoInfo(Parcel in) {
        hResolution = in.readInt();
        vResolution = in.readInt();
        frameRate = in.readInt();
        modeIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hResolution);
        dest.writeInt(vResolution);
        dest.writeInt(frameRate);
        dest.writeInt(modeIndex);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
