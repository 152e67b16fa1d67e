/*
 * Holds the full set of audio processing settings as plain int fields and int arrays, and moves
 * them across an Android Parcel. The no-argument constructor sets every value to zero.
 * writeToParcel flattens all fields into 352 ints in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order into arrays allocated at
 * declaration. The band-count fields travel like any other int; every array is always written and
 * read at its full length.
 */
package com.telteren.android.tvapi.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DolbyDapParamter implements Parcelable {
    /**
     * These sizes fix the array lengths and therefore the length of the parcel stream, so a writer
     * and a reader built with different values would misread every field after the first array.
     */
    public static final int DAP_MAX_BANDS = 20;
    public static final int DAP_MAX_CHANNELS = 6;
    public static final int BASS_SUB_GAIN = 3;

    // DAP Main Parameters
    public int preGain;
    public int postGain;
    public int systemGain;
    public int surroundDecoderEnable;
    public int virtualizerEnable;
    public int headphoneReverb;
    public int speakerAngle;
    public int speakerStart;
    public int surroundBoost;
    public int miIeqEnable;
    public int miDvEnable;
    public int miDeEnable;
    public int miSurroundEnable;

    public int calibrationBoost;
    public int levelerAmount;
    public int levelerInput;
    public int levelerOutput;
    public int levelerEnable;
    public int modelerEnable;
    public int modelerCalibration;

    public int ieqEnable;
    public int ieqAmount;
    public int ieqNbBands;
    /**
     * Arrays are allocated at declaration so that both constructors, including the Parcel one,
     * find them ready to fill. Reassigning one to a shorter array makes writeToParcel throw
     * ArrayIndexOutOfBoundsException, and null makes it throw NullPointerException.
     */
    public int[] aIeqBandCenter = new int[DAP_MAX_BANDS];
    public int[] aIeqBandTarget = new int[DAP_MAX_BANDS];
    public int deEnable;
    public int deAmount;
    public int deDucking;
    public int volmaxBoost;
    public int geqEnable;
    public int geqNbBands;
    public int[] aGeqBandCenter = new int[DAP_MAX_BANDS];
    public int[] aGeqBandTarget = new int[DAP_MAX_BANDS];

    // Audio optimizer
    public int optimizerEnable;
    public int optimizerNbBands;
    public int[] aOptBandCenterFreq = new int[DAP_MAX_BANDS];
    /**
     * Channel-major table of DAP_MAX_CHANNELS rows by DAP_MAX_BANDS columns. Its parcel block is
     * laid out exactly as in DolbyDapOptimizerParamter: enable, band count, 20 centers, then 120
     * gains.
     */
    public int[][] aOptBandGain = new int[DAP_MAX_CHANNELS][DAP_MAX_BANDS];

    public int bassEnable;
    public int bassBoost;
    public int bassCutoff;
    public int bassWidth;
    public int regNbBands;
    public int[] aRegBandCenter = new int[DAP_MAX_BANDS];
    public int[] aRegLowThresholds = new int[DAP_MAX_BANDS];
    public int[] aRegHighThresholds = new int[DAP_MAX_BANDS];
    public int[] aRegIsolatedBands = new int[DAP_MAX_BANDS];

    public int regulatorOverdrive;
    public int regulatorTimbre;
    public int regulatorDistortion;
    public int regulatorMode;
    public int regulatorEnable;

    // Virtual Bass
    public int virtualBassMode;
    public int virtualBassLowSrcFreq;
    public int virtualBassHighSrcFreq;
    public int virtualBassOverallGain;
    public int virtualBassSlopeGain;
    public int[] virtualBassSubgain = new int[BASS_SUB_GAIN];
    public int virtualBassMixLowFreq;
    public int virtualBassMixHighFreq;
    public int virtualBassEnable;

    /**
     * Yields a neutral object in which every scalar is 0 and every array slot is 0, including band
     * slots beyond the band counts.
     */
    public DolbyDapParamter() {
        preGain = 0;
        postGain = 0;
        systemGain = 0;
        surroundDecoderEnable = 0;
        virtualizerEnable = 0;
        headphoneReverb = 0;
        speakerAngle = 0;
        speakerStart = 0;
        surroundBoost = 0;
        miIeqEnable = 0;
        miDvEnable = 0;
        miDeEnable = 0;
        miSurroundEnable = 0;
        calibrationBoost = 0;
        levelerAmount = 0;
        levelerInput = 0;
        levelerOutput = 0;
        levelerEnable = 0;
        modelerEnable = 0;
        modelerCalibration = 0;
        ieqEnable = 0;
        ieqAmount = 0;
        ieqNbBands = 0;
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aIeqBandCenter[i] = 0;
            aIeqBandTarget[i] = 0;
        }
        deEnable = 0;
        deAmount = 0;
        deDucking = 0;
        volmaxBoost = 0;
        geqEnable = 0;
        geqNbBands = 0;
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aGeqBandCenter[i] = 0;
            aGeqBandTarget[i] = 0;
        }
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
        bassEnable = 0;
        bassBoost = 0;
        bassCutoff = 0;
        bassWidth = 0;
        regNbBands = 0;
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aRegBandCenter[i] = 0;
            aRegLowThresholds[i] = 0;
            aRegHighThresholds[i] = 0;
            aRegIsolatedBands[i] = 0;
        }
        regulatorOverdrive = 0;
        regulatorTimbre = 0;
        regulatorDistortion = 0;
        regulatorMode = 0;
        regulatorEnable = 0;
        virtualBassMode = 0;
        virtualBassLowSrcFreq = 0;
        virtualBassHighSrcFreq = 0;
        virtualBassOverallGain = 0;
        virtualBassSlopeGain = 0;
        for (int i = 0; i < BASS_SUB_GAIN; i++) {
            virtualBassSubgain[i] = 0;
        }
        virtualBassMixLowFreq = 0;
        virtualBassMixHighFreq = 0;
        virtualBassEnable = 0;
    }

    /**
     * Reads 352 ints in the order writeToParcel writes them, with offsets counted from 0 at
     * preGain. Removing, adding or moving any read shifts every later field onto the wrong value.
     */
    public DolbyDapParamter(Parcel in) {
        preGain = in.readInt();
        postGain = in.readInt();
        systemGain = in.readInt();
        surroundDecoderEnable = in.readInt();
        virtualizerEnable = in.readInt();
        headphoneReverb = in.readInt();
        speakerAngle = in.readInt();
        speakerStart = in.readInt();
        surroundBoost = in.readInt();
        miIeqEnable = in.readInt();
        miDvEnable = in.readInt();
        miDeEnable = in.readInt();
        miSurroundEnable = in.readInt();
        calibrationBoost = in.readInt();
        levelerAmount = in.readInt();
        levelerInput = in.readInt();
        levelerOutput = in.readInt();
        levelerEnable = in.readInt();
        modelerEnable = in.readInt();
        modelerCalibration = in.readInt();
        ieqEnable = in.readInt();
        ieqAmount = in.readInt();
        ieqNbBands = in.readInt();
        // Center and target are read in turns per band rather than as two blocks, matching the
        // write loop: aIeqBandCenter[1] sits at offset 25 and aIeqBandTarget[1] at offset 26.
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aIeqBandCenter[i] = in.readInt();
            aIeqBandTarget[i] = in.readInt();
        }
        deEnable = in.readInt();
        deAmount = in.readInt();
        deDucking = in.readInt();
        volmaxBoost = in.readInt();
        geqEnable = in.readInt();
        geqNbBands = in.readInt();
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aGeqBandCenter[i] = in.readInt();
            aGeqBandTarget[i] = in.readInt();
        }
        optimizerEnable = in.readInt();
        optimizerNbBands = in.readInt();
        // The optimizer block starts at offset 109, and gain [i][j] is at 131 + 20*i + j, so
        // [2][5] is at offset 176.
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aOptBandCenterFreq[i] = in.readInt();
        }
        for (int i = 0; i < DAP_MAX_CHANNELS; i++) {
            for (int j = 0; j < DAP_MAX_BANDS; j++) {
                aOptBandGain[i][j] = in.readInt();
            }
        }
        bassEnable = in.readInt();
        bassBoost = in.readInt();
        bassCutoff = in.readInt();
        bassWidth = in.readInt();
        regNbBands = in.readInt();
        // Four values per band are read in turns, starting at offset 256: band k has its center at
        // 256 + 4*k, then its low threshold, high threshold and isolated-band value.
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            aRegBandCenter[i] = in.readInt();
            aRegLowThresholds[i] = in.readInt();
            aRegHighThresholds[i] = in.readInt();
            aRegIsolatedBands[i] = in.readInt();
        }
        regulatorOverdrive = in.readInt();
        regulatorTimbre = in.readInt();
        regulatorDistortion = in.readInt();
        regulatorMode = in.readInt();
        regulatorEnable = in.readInt();
        virtualBassMode = in.readInt();
        virtualBassLowSrcFreq = in.readInt();
        virtualBassHighSrcFreq = in.readInt();
        virtualBassOverallGain = in.readInt();
        virtualBassSlopeGain = in.readInt();
        // The BASS_SUB_GAIN sub-gains fill offsets 346 to 348, and virtualBassEnable ends the
        // stream at offset 351.
        for (int i = 0; i < BASS_SUB_GAIN; i++) {
            virtualBassSubgain[i] = in.readInt();
        }
        virtualBassMixLowFreq = in.readInt();
        virtualBassMixHighFreq = in.readInt();
        virtualBassEnable = in.readInt();
    }

    /**
     * Returns 0 because the object holds only ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(preGain);
        dest.writeInt(postGain);
        dest.writeInt(systemGain);
        dest.writeInt(surroundDecoderEnable);
        dest.writeInt(virtualizerEnable);
        dest.writeInt(headphoneReverb);
        dest.writeInt(speakerAngle);
        dest.writeInt(speakerStart);
        dest.writeInt(surroundBoost);
        dest.writeInt(miIeqEnable);
        dest.writeInt(miDvEnable);
        dest.writeInt(miDeEnable);
        dest.writeInt(miSurroundEnable);
        dest.writeInt(calibrationBoost);
        dest.writeInt(levelerAmount);
        dest.writeInt(levelerInput);
        dest.writeInt(levelerOutput);
        dest.writeInt(levelerEnable);
        dest.writeInt(modelerEnable);
        dest.writeInt(modelerCalibration);
        dest.writeInt(ieqEnable);
        dest.writeInt(ieqAmount);
        dest.writeInt(ieqNbBands);
        // Interleaves center and target for each band and ignores ieqNbBands, so all 20 band pairs
        // are sent even when fewer bands are in use.
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            dest.writeInt(aIeqBandCenter[i]);
            dest.writeInt(aIeqBandTarget[i]);
        }
        dest.writeInt(deEnable);
        dest.writeInt(deAmount);
        dest.writeInt(deDucking);
        dest.writeInt(volmaxBoost);
        dest.writeInt(geqEnable);
        dest.writeInt(geqNbBands);
        // Uses the same interleaving for the graphic EQ arrays, which occupy offsets 69 to 108.
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            dest.writeInt(aGeqBandCenter[i]);
            dest.writeInt(aGeqBandTarget[i]);
        }
        dest.writeInt(optimizerEnable);
        dest.writeInt(optimizerNbBands);
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            dest.writeInt(aOptBandCenterFreq[i]);
        }
        // The outer loop runs over channels and the inner loop over bands, giving the
        // channel-major order the reader expects. Swapping the loops would transpose the table on
        // the receiving side.
        for (int i = 0; i < DAP_MAX_CHANNELS; i++) {
            for (int j = 0; j < DAP_MAX_BANDS; j++) {
                dest.writeInt(aOptBandGain[i][j]);
            }
        }
        dest.writeInt(bassEnable);
        dest.writeInt(bassBoost);
        dest.writeInt(bassCutoff);
        dest.writeInt(bassWidth);
        dest.writeInt(regNbBands);
        // All four regulator arrays are written for band i before moving on to band i+1, 80 ints
        // in all.
        for (int i = 0; i < DAP_MAX_BANDS; i++) {
            dest.writeInt(aRegBandCenter[i]);
            dest.writeInt(aRegLowThresholds[i]);
            dest.writeInt(aRegHighThresholds[i]);
            dest.writeInt(aRegIsolatedBands[i]);
        }
        dest.writeInt(regulatorOverdrive);
        dest.writeInt(regulatorTimbre);
        dest.writeInt(regulatorDistortion);
        dest.writeInt(regulatorMode);
        dest.writeInt(regulatorEnable);
        dest.writeInt(virtualBassMode);
        dest.writeInt(virtualBassLowSrcFreq);
        dest.writeInt(virtualBassHighSrcFreq);
        dest.writeInt(virtualBassOverallGain);
        dest.writeInt(virtualBassSlopeGain);
        for (int i = 0; i < BASS_SUB_GAIN; i++) {
            dest.writeInt(virtualBassSubgain[i]);
        }
        dest.writeInt(virtualBassMixLowFreq);
        dest.writeInt(virtualBassMixHighFreq);
        dest.writeInt(virtualBassEnable);
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<DolbyDapParamter> CREATOR = new Creator<DolbyDapParamter>() {

        @Override
        public DolbyDapParamter[] newArray(int size) {
            return new DolbyDapParamter[size];
        }

        @Override
        public DolbyDapParamter createFromParcel(Parcel in) {
            return new DolbyDapParamter(in);
        }
    };
}
