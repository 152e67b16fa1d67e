package com.telteren.android.tvapi.dtv.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV device framework's CaServiceEntitles (only the device has it):
 * a CA operator's service entitlements; no members are read.
 */
public class CaServiceEntitles implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CaServiceEntitles> CREATOR = new Creator<CaServiceEntitles>() {
        @Override
        public CaServiceEntitles createFromParcel(Parcel in) {
            return new CaServiceEntitles();
        }

        @Override
        public CaServiceEntitles[] newArray(int size) {
            return new CaServiceEntitles[size];
        }
    };
}
