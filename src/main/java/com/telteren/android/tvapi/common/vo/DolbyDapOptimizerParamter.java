/*
 * Carries one set of audio optimizer settings (an enable value, a band count, per-band center
 * values and a channel-by-band gain table) across an Android Parcel. The no-argument constructor
 * yields an all-zero object. writeToParcel flattens the fields into ints in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DolbyDapOptimizerParamter implements Parcelable {
    public static final int DAP_MAX_BANDS = 20;
    public static final int DAP_MAX_CHANNELS = 6;

    // Audio optimizer parameters
    public int optimizerEnable;
    public int optimizerNbBands;
    public int[] aOptBandCenterFreq;
    /**
     * Rows are channels and columns are bands; the parcel carries the table row by row, so gain
     * [i][j] sits at int offset 22 + 20*i + j, e.g. [1][3] at offset 45.
     */
    public int[][] aOptBandGain;

    public DolbyDapOptimizerParamter() {
        aOptBandCenterFreq = new int[DAP_MAX_BANDS];
        aOptBandGain = new int[DAP_MAX_CHANNELS][DAP_MAX_BANDS];
        optimizerEnable = 0;
        optimizerNbBands = 0;
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aOptBandCenterFreq[i] = 0;
        }
        for (int i = 0; i < DAP_MAX_CHANNELS; i++) {
            for (int j = 0; j < DAP_MAX_BANDS; j++) {
                aOptBandGain[i][j] = 0;
            }
        }
    }

    /**
     * Must read exactly the sequence writeToParcel writes, 142 ints in all (2 scalars, 20 centers,
     * 6*20 gains). Any reordering shifts every later value.
     */
    public DolbyDapOptimizerParamter(Parcel in) {
        aOptBandCenterFreq = new int[DAP_MAX_BANDS];
        aOptBandGain = new int[DAP_MAX_CHANNELS][DAP_MAX_BANDS];
        optimizerEnable = in.readInt();
        optimizerNbBands = in.readInt();
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aOptBandCenterFreq[i] = in.readInt();
        }
        for (int i = 0; i < DAP_MAX_CHANNELS; i++) {
            for (int j = 0; j < DAP_MAX_BANDS; j++) {
                aOptBandGain[i][j] = in.readInt();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optimizerEnable);
        dest.writeInt(optimizerNbBands);
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            dest.writeInt(aOptBandCenterFreq[i]);
        }
        for (int i = 0; i < DAP_MAX_CHANNELS; i++) {
            for (int j = 0; j < DAP_MAX_BANDS; j++) {
                dest.writeInt(aOptBandGain[i][j]);
            }
        }
    }

    public static final Parcelable.Creator<DolbyDapOptimizerParamter> CREATOR = new Creator<DolbyDapOptimizerParamter>() {

        @Override
        public DolbyDapOptimizerParamter[] newArray(int size) {
            return new DolbyDapOptimizerParamter[size];
        }

        @Override
        public DolbyDapOptimizerParamter createFromParcel(Parcel in) {
            return new DolbyDapOptimizerParamter(in);
        }
    };
}
