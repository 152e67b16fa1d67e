package com.telteren.android.media;

import android.util.Log;

/**
 * <b>DVStreamInfo</b> class
 * <p>
 * Provides interface to set and get Dolby Vision related configuration info
 * such as, Dolby Vision profile, Dolby Vision level and the input sream type
 * to the Dolby Vision decoder
 */
public final class DVStreamInfo {

    static private final String TAG = "DVStreamInfo";
    /**
     * A constant true, so every construction is logged.
     */
    static private final boolean LOGD = true;

    /**
     * DV Status Codes
     * <p>
     */
    public enum DVStatusCodes {
        /**
         * DV status : success
         */
        DV_STATUS_SUCCESS(0),
        /**
         * DV ERROR : unsupported profile
         */
        DV_ERR_UNSUPPORTED_PROFILE(1),
        /**
         * DV ERROR : unsupported level
         */
        DV_ERR_UNSUPPORTED_LEVEL(2),
        /**
         * DV ERROR : unsupported streamtype
         */
        DV_ERR_UNSUPPORTED_STREAM_TYPE(3);

        /**
         * No accessor exposes this code, so callers compare the enum constants themselves.
         */
        private int status;
        DVStatusCodes(int status) {
            this.status = status;
        }
    }


    /**
     * DV Profiles
     * <p>
     */
    public final static int DV_STREAM_PROFILE_ID_UNSUPPORTED = 0;
    /**
     * Each profile ID is a single bit, so profiles can be combined into one mask. Example:
     * DVAV_PER | DVHE_DEN = 0x1 | 0x8 = 0x9. UNSUPPORTED is 0 and carries no bit.
     */
    public final static int DV_STREAM_PROFILE_ID_DVAV_PER = 0x00000001; // DOLBY VISION DVAV -PER
    public final static int DV_STREAM_PROFILE_ID_DVAV_PEN = 0x00000002; // DOLBY VISION DVAV -PEN MODE
    public final static int DV_STREAM_PROFILE_ID_DVHE_DER = 0x00000004; // DOLBY VISION DVHE -DER
    public final static int DV_STREAM_PROFILE_ID_DVHE_DEN = 0x00000008; // DOLBY VISION DVHE -DEN
    public final static int DV_STREAM_PROFILE_ID_DVHE_DTR = 0x00000010; // DOLBY VISION DVHE -DTR
    public final static int DV_STREAM_PROFILE_ID_DVHE_STN = 0x00000020; // DOLBY VISION DVHE -STN
    public final static int DV_STREAM_PROFILE_ID_DVHE_DTH = 0x00000040; // DOLBY VISION DVHE -DTH

    /**
     * DV Levels
     * <p>
     */
    public final static int DV_STREAM_LEVEL_ID_UNSUPPORTED = 0;
    /**
     * Levels are also one bit each, from 0x1 for HD24 up to 0x100 for UHD60. A combined value such
     * as 0x3 is not a single level.
     */
    public final static int DV_STREAM_LEVEL_ID_HD24 = 0x00000001;
    public final static int DV_STREAM_LEVEL_ID_HD30 = 0x00000002;
    public final static int DV_STREAM_LEVEL_ID_FHD24 = 0x00000004;
    public final static int DV_STREAM_LEVEL_ID_FHD30 = 0x00000008;
    public final static int DV_STREAM_LEVEL_ID_FHD60 = 0x00000010;
    public final static int DV_STREAM_LEVEL_ID_UHD24 = 0x00000020;
    public final static int DV_STREAM_LEVEL_ID_UHD30 = 0x00000040;
    public final static int DV_STREAM_LEVEL_ID_UHD48 = 0x00000080;
    public final static int DV_STREAM_LEVEL_ID_UHD60 = 0x00000100;

    /**
     * INPUT STREAM TYPE
     * <p>
     */
    public final static int DV_STREAM_STREAM_TYPE_NULL = 0x00000000; //Unknown input stream type
    /**
     * INPUT STREAM TYPE : DOLBY VISION
     */
    public final static int DV_STREAM_STREAM_TYPE_DV   = 0x00000001;
    /**
     * INPUT STREAM TYPE : SDR
     */
    public final static int DV_STREAM_STREAM_TYPE_SDR  = 0x00000002;
    /**
     * INPUT STREAM TYPE : HDR 10
     */
    public final static int DV_STREAM_STREAM_TYPE_HDR10= 0x00000004;

    private final int[] mDVProfileIdMap = {
            DV_STREAM_PROFILE_ID_DVAV_PER,
            DV_STREAM_PROFILE_ID_DVAV_PEN,
            DV_STREAM_PROFILE_ID_DVHE_DER,
            DV_STREAM_PROFILE_ID_DVHE_DEN,
            DV_STREAM_PROFILE_ID_DVHE_DTR,
            DV_STREAM_PROFILE_ID_DVHE_STN,
            DV_STREAM_PROFILE_ID_DVHE_DTH
    };

    private final int[] mDVLevelIdMap = {
            DV_STREAM_LEVEL_ID_UNSUPPORTED,
            DV_STREAM_LEVEL_ID_HD24,
            DV_STREAM_LEVEL_ID_HD30,
            DV_STREAM_LEVEL_ID_FHD24,
            DV_STREAM_LEVEL_ID_FHD30,
            DV_STREAM_LEVEL_ID_FHD60,
            DV_STREAM_LEVEL_ID_UHD24,
            DV_STREAM_LEVEL_ID_UHD30,
            DV_STREAM_LEVEL_ID_UHD48,
            DV_STREAM_LEVEL_ID_UHD60
    };

    private final int[] mStreamTypeMap = {
            DV_STREAM_STREAM_TYPE_DV,
            DV_STREAM_STREAM_TYPE_SDR,
            DV_STREAM_STREAM_TYPE_HDR10
    };

    /**
     * These fields start as no stream type, HD30 and DVHE_DEN. None of them reaches the native
     * layer until its setter runs, and the getters read native state, not these fields.
     */
    private int mInputStreamType = DV_STREAM_STREAM_TYPE_NULL;
    private int mInputDVStreamLevel = DV_STREAM_LEVEL_ID_HD30;
    private int mInputDVStreamProfile = DV_STREAM_PROFILE_ID_DVHE_DEN;

    static {
        // Binds the native methods below when the class first loads. If the library cannot be
        // loaded, class initialization fails and no instance can be made.
        System.loadLibrary("dvstreaminfo_jni");
    }

    private final native int native_setDVProfile(int profile);

    private final native int native_setDVLevel(int level);

    private final native int native_setStreamType(int streamType);

    private final native int native_getSupportedDVProfiles();

    private final native int native_getSupportedDVLevels(int DVProfile);

    private final native int native_getSupportedStreamTypes();

    private final native int native_getDVProfile();

    private final native int native_getDVLevel();

    private final native int native_getStreamType();

    /**
     * DVStreamInfo constructor
     *
     */
    public DVStreamInfo() {
        if (LOGD) {
            Log.d(TAG, "DVStreamInfo constructed");
        }
    }

    /**
     * This function sets the input stream profile.
     *
     * @param DVprofile
     *            The DV profile.
     * @return DV_STATUS_SUCCESS if success, otherwise an error code
     */
    public DVStatusCodes setDVProfile(int DVprofile) {
        DVStatusCodes result = DVStatusCodes.DV_STATUS_SUCCESS;
        // Accepts UNSUPPORTED (0) and exactly one profile bit. Any other value, a multi-bit mask
        // included, returns DV_ERR_UNSUPPORTED_PROFILE and leaves both the field and the native
        // state unchanged.
        switch(DVprofile) {
            case DV_STREAM_PROFILE_ID_UNSUPPORTED:
            case DV_STREAM_PROFILE_ID_DVAV_PER:
            case DV_STREAM_PROFILE_ID_DVAV_PEN:
            case DV_STREAM_PROFILE_ID_DVHE_DER:
            case DV_STREAM_PROFILE_ID_DVHE_DEN:
            case DV_STREAM_PROFILE_ID_DVHE_DTR:
            case DV_STREAM_PROFILE_ID_DVHE_STN:
            case DV_STREAM_PROFILE_ID_DVHE_DTH:
                break;
            default:
                return DVStatusCodes.DV_ERR_UNSUPPORTED_PROFILE;
        }
        mInputDVStreamProfile = DVprofile;
        // The native return value is discarded, so DV_STATUS_SUCCESS reflects only the check
        // above.
        native_setDVProfile(mInputDVStreamProfile);

        return result;
    }

    /**
     * This function sets the input stream level.
     *
     * @param DVlevel
     *            The DV level.
     * @return DV_STATUS_SUCCESS if success, otherwise an error code
     */
    public DVStatusCodes setDVLevel(int DVlevel) {
        DVStatusCodes result = DVStatusCodes.DV_STATUS_SUCCESS;
        // As with profiles, 0 is accepted, and a combined or unknown value returns
        // DV_ERR_UNSUPPORTED_LEVEL before any state is touched.
        switch(DVlevel) {
            case DV_STREAM_LEVEL_ID_UNSUPPORTED:
            case DV_STREAM_LEVEL_ID_HD24:
            case DV_STREAM_LEVEL_ID_HD30:
            case DV_STREAM_LEVEL_ID_FHD24:
            case DV_STREAM_LEVEL_ID_FHD30:
            case DV_STREAM_LEVEL_ID_FHD60:
            case DV_STREAM_LEVEL_ID_UHD24:
            case DV_STREAM_LEVEL_ID_UHD30:
            case DV_STREAM_LEVEL_ID_UHD48:
            case DV_STREAM_LEVEL_ID_UHD60:
                break;
            default:
                return DVStatusCodes.DV_ERR_UNSUPPORTED_LEVEL;
        }
        mInputDVStreamLevel = DVlevel;
        native_setDVLevel(mInputDVStreamLevel);

        return result;
    }

    /**
     * Set the stream type.
     * For example, if stream is DV, then application should pass the value as
     * DV_STREAM_STREAM_TYPE_DV from this class.
     *
     * @param streamType
     *            The streamType.
     * @return DV_STATUS_SUCCESS if success, otherwise an error code.
     */
    public DVStatusCodes setStreamType(int streamType) {
        DVStatusCodes result = DVStatusCodes.DV_STATUS_SUCCESS;
        // Unlike profile and level, 0 (NULL) is rejected here, so the initial stream type cannot
        // be set again through this method.
        if (streamType != DV_STREAM_STREAM_TYPE_DV
            &&streamType != DV_STREAM_STREAM_TYPE_SDR
            &&streamType != DV_STREAM_STREAM_TYPE_HDR10) {
            return DVStatusCodes.DV_ERR_UNSUPPORTED_STREAM_TYPE;
        }
        mInputStreamType = streamType;
        // As in the other setters, the native result is ignored.
        native_setStreamType(mInputStreamType);

        return result;
    }

    /**
     * Get the supported DV profiles that is defined in this class
     *
     * @return int, The DV profiles
     */
    public int getSupportedDVProfiles() {
        return native_getSupportedDVProfiles();
    }

    /**
     * Get the supported DV levels of the specified DV profile.
     *
     * @param DVProfile
     *            The DV profile. Use method getDVProfile()
     *            can get the current DV profile value
     * @return int, The DV Levels
     */
    public int getSupportedDVLevels(int DVProfile) {
        // The profile goes straight to the native call, without the check that setDVProfile
        // applies.
        return native_getSupportedDVLevels(DVProfile);
    }

    /**
     * Returns the supported input stream types
     *
     * @return The supported input stream types, like DV, SDR etc.
     */
    public int getSupportedStreamTypes() {
        return native_getSupportedStreamTypes();
    }

    /**
     * Returns the current DV profile
     *
     * @return DV profile
     */
    public int getDVProfile() {
        return native_getDVProfile();
    }

    /**
     * Returns the current DV level
     *
     * @return DV level
     */
    public int getDVLevel() {
        return native_getDVLevel();
    }

    /**
     * Returns the current DV input stream type
     *
     * @return DV input stream type
     */
    public int getStreamType() {
        return native_getStreamType();
    }
}
