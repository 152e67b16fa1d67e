package com.telteren.android.tv;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.common.vo.ColorTemperatureExData;
import com.telteren.android.tvapi.common.vo.EnumColorTemperature;
import com.telteren.android.tvapi.common.vo.EnumPictureMode;
import com.telteren.android.tvapi.common.vo.EnumVideoArcType;
import com.telteren.android.tvapi.common.vo.EnumVideoItem;
import com.telteren.android.tvapi.common.vo.Film;
import com.telteren.android.tvapi.common.vo.HdrAttribute;
import com.telteren.android.tvapi.common.vo.MpegNoiseReduction;
import com.telteren.android.tvapi.common.vo.MweType;
import com.telteren.android.tvapi.common.vo.NoiseReduction;
import com.telteren.android.tvapi.common.vo.PanelProperty;
import com.telteren.android.tvapi.common.vo.SwdrLevel;
import com.telteren.android.tvapi.common.vo.TestPattern;
import com.telteren.android.tvapi.common.vo.TimingInfo;
import com.telteren.android.tvapi.common.vo.TvOsType;
import com.telteren.android.tvapi.common.vo.UltraBlackWhite;
import com.telteren.android.tvapi.common.vo.VideoInfo;
import com.telteren.android.tvapi.common.vo.VideoWindowType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The central manager of the TV picture. This class provides the major picture
 * equipments controlling for application. It can control backlight, picture
 * mode, signal information, color temperature and so on. You can adjust and
 * get those equipments value. This is singleton mode class and must be
 * instantiated by {@link #getInstance()}.
 * <p>
 * <b>ATTENTION: </b>Do not directly new this class by yourself. Use
 * {@link #getInstance()} instead.
 */
public class TvPictureManager extends IEventClient.Stub {
    private static final String TAG = "TvPictureManager";

    /**
     * This is static, so the service proxy is shared by every use of the single instance. The
     * methods below call it without a null check.
     */
    private static ITvPicture mService = null;

    /**
     * Set once inside the class lock in getInstance and never reset afterwards.
     */
    private static volatile TvPictureManager mInstance = null;
    /**
     * Chosen once in the constructor; it decides the thread on which every listener is called.
     */
    private EventHandler mHandler = null;

    /**
     * Each list is guarded by synchronizing on the list itself, and both registration and dispatch
     * take that lock. Neither duplicates nor null are rejected.
     */
    private CopyOnWriteArrayList<OnConflictEventListener> mConflictEventListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OnVideoStatusEventListener> mVideoStatusEventListeners = new CopyOnWriteArrayList<>();

    public static final int GAMMA_TABLE_RED = 0;
    public static final int GAMMA_TABLE_GREEN = 1;
    public static final int GAMMA_TABLE_BLUE = 2;
    public static final int GAMMA_IRE_10IRE = 0;
    public static final int GAMMA_IRE_20IRE = 1;
    public static final int GAMMA_IRE_30IRE = 2;
    public static final int GAMMA_IRE_40IRE = 3;
    public static final int GAMMA_IRE_50IRE = 4;
    public static final int GAMMA_IRE_60IRE = 5;
    public static final int GAMMA_IRE_70IRE = 6;
    public static final int GAMMA_IRE_80IRE = 7;
    public static final int GAMMA_IRE_90IRE = 8;
    public static final int GAMMA_IRE_100IRE = 9;
    /**
     * This lies outside the 0 to 9 range of the IRE indexes above, so it cannot collide with any
     * of them.
     */
    public static final int GAMMA_IRE_OFF = 0xffff;
    /**
     * The HDR attributes definition.
     */
    public static final int HDR_OPEN_ATTRIBUTES = 0;
    public static final int HDR_DOLBY_ATTRIBUTES = 1;

    public static final int HDR_OPEN_LEVEL_OFF = 0;
    public static final int HDR_OPEN_LEVEL_AUTO = 1;
    public static final int HDR_OPEN_LEVEL_LOW = 2;
    public static final int HDR_OPEN_LEVEL_MIDDLE = 3;
    public static final int HDR_OPEN_LEVEL_HIGH = 4;
    public static final int HDR_OPEN_LEVEL_REF_MODE = 5;
    public static final int HDR_DOLBY_LEVEL_OFF = 0;
    public static final int HDR_DOLBY_LEVEL_VIVID = 1;
    public static final int HDR_ERROR_CODE_SUCCESS = 0;
    public static final int HDR_ERROR_CODE_UNDEFINED_FAIL = 1;
    public static final int HDR_ERROR_CODE_NOT_SUPPORT = 2;
    public static final int HDR_ERROR_CODE_STILL_WORK = 3;

    /**
     * The HDR running status definition.
     */
    public static final int VIDEO_VIDEO_HDR_STOP = 0;
    public static final int VIDEO_OPEN_HDR_RUNNING = 1;
    public static final int VIDEO_DOLBY_HDR_RUNNING = 2;

    /** video status, main window identification */
    public static final int VIDEO_MAIN_WINDOW = 0;
    /** video status, sub window identification */
    public static final int VIDEO_SUB_WINDOW = 1;
    public static final int ADVANCE_COLOR_WIN0 = 0;
    public static final int ADVANCE_COLOR_WIN1 = 1;
    public static final int ADVANCE_COLOR_WIN2 = 2;
    public static final int ADVANCE_COLOR_WIN3 = 3;
    public static final int ADVANCE_COLOR_WIN4 = 4;
    public static final int ADVANCE_COLOR_WIN5 = 5;
    public static final int ADVANCE_COLOR_WIN6 = 6;
    public static final int ADVANCE_COLOR_WIN7 = 7;
    public static final int ADVANCE_COLOR_WIN8 = 8;
    public static final int ADVANCE_COLOR_WIN9 = 9;
    public static final int ADVANCE_COLOR_WIN10 = 10;
    public static final int ADVANCE_COLOR_WIN11 = 11;
    public static final int ADVANCE_COLOR_WIN12 = 12;
    public static final int ADVANCE_COLOR_WIN13 = 13;
    public static final int ADVANCE_COLOR_WIN14 = 14;
    public static final int ADVANCE_COLOR_WIN15 = 15;
    public static final int ADVANCE_COLOR_HSB_HUE = 0;
    public static final int ADVANCE_COLOR_HSB_SATURATION = 1;
    public static final int ADVANCE_COLOR_HSB_BRIGHTNESS = 2;

    private TvPictureManager() throws TvCommonException {
        // The picture service is reached in one of two ways. When TvServiceBinder says a bind is
        // needed, it goes through that binder. Otherwise it looks up the "tv" binder in
        // ServiceManager. A missing service or a failed lookup throws TvCommonException, which
        // getInstance turns into a null return.
        if (true == TvServiceBinder.isNeedBindService()) {
            ITvService srv = TvServiceBinder.getTvService();
            if (srv == null) {
                Log.e(TAG, "TvService doesn't exist!!");
                throw new TvCommonException("TvService doesn't exist.");
            } else {
                try {
                    // A RemoteException here is printed and throws TvCommonException, as a missing
                    // service does.
                    mService = srv.getTvPicture();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    throw new TvCommonException("TvPicture lookup failed.");
                }
            }
        } else {
            IBinder b = ServiceManager.getService("tv");
            if (b == null) {
                Log.e(TAG, "TvService doesn't exist!!");
                throw new TvCommonException("TvService doesn't exist.");
            } else {
                try {
                    // Same rule as the bound path: a RemoteException is printed and throws
                    // TvCommonException.
                    mService = ITvService.Stub.asInterface(b).getTvPicture();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    throw new TvCommonException("TvPicture lookup failed.");
                }
            }
        }

        // Events are delivered on the looper of the thread that first calls getInstance, or on the
        // main looper when that thread has none. The instance is created once, so this choice
        // holds for the life of the process. Listeners that touch UI must allow for the thread
        // that happened to create the instance.
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            mHandler = new EventHandler(myLooper);
        } else {
            Looper mainLooper = Looper.getMainLooper();

            if (mainLooper != null) {
                mHandler = new EventHandler(mainLooper);
            } else {
                // With mHandler null, onEvent drops every event, so registered listeners are never
                // called.
                mHandler = null;
            }
        }

        try {
            // This registers the instance with the service for event callbacks. It runs after the
            // handler is set up, so an event that arrives right after registration already has a
            // handler to post to. A RemoteException here is only printed; the instance is still
            // returned, but it receives no events.
            mService.addClient(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the singleton instance of TvPictureManager.
     *
     * @return the TvPictureManager instance, or null when the TV service doesn't exist or fails.
     */
    public static TvPictureManager getInstance() {
        // Creation is checked again under the class lock, so only one instance is built even when
        // several threads call at once. A failed construction returns null and leaves mInstance
        // null, so a later call tries again.
        if (mInstance == null) {
            synchronized (TvPictureManager.class) {
                if (mInstance == null) {
                    try {
                        mInstance = new TvPictureManager();
                    } catch (TvCommonException e) {
                        e.printStackTrace();
                        // Callers must check for null; this is the only path that returns no
                        // instance.
                        return null;
                    }
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean onEvent(Message msg) throws RemoteException {
        // With no handler the event is dropped, yet onEvent still reports true.
        if (mHandler != null) {
            // onEvent is reached through the binder stub, so it runs on a binder thread. The
            // message is copied into one obtained from mHandler so that its target is this handler
            // and the incoming message is not posted itself. The copy carries what, arg1, arg2,
            // obj and data to the looper thread where the listeners run.
            Message msgTmp = mHandler.obtainMessage();
            msgTmp.copyFrom(msg);
            mHandler.sendMessage(msgTmp);
        }
        // The result does not depend on whether any listener received the event.
        return true;
    }

    /**
     * Registers a listener object to receive source confilt events.
     *
     * @param listener
     *            Callback object that will be triggered when receiving source
     *            conflict event.
     * @return true when register successful, false when not.
     */
    public boolean registerOnConflictEventListener(OnConflictEventListener listener) {
        Log.d(TAG, "registerOnConflictEventListener");
        synchronized (mConflictEventListeners) {
            // Duplicates are accepted, so registering the same listener twice delivers each event
            // twice. A null listener is stored as well and makes dispatch throw
            // NullPointerException on the looper thread. The method always returns true.
            mConflictEventListeners.add(listener);
            return true;
        }
    }

    /**
     * Unregisters an existing listener object for conflict events, so that it
     * will not receive any events.
     *
     * @param listener
     *            Callback object that will be unregistered when receiving
     *            conflict event.
     * @return true when unregister successful, false when not.
     */
    public boolean unregisterOnConflictEventListener(OnConflictEventListener listener) {
        synchronized (mConflictEventListeners) {
            // remove(Object) drops only the first matching entry, so a listener
            // registered twice needs two calls. The method returns true even when the listener was
            // never registered.
            mConflictEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnConflictEventListener size: "
                    + mConflictEventListeners.size());
            return true;
        }
    }

    /**
     * Registers a listener object to receive video status events.
     *
     * @param listener
     *            Callback object that will be triggered when receiving video
     *            status event.
     * @return true when register successful, false when not
     */
    public boolean registerOnVideoStatusEventListener(OnVideoStatusEventListener listener) {
        Log.d(TAG, "OnVideoStatusEventListener");
        synchronized (mVideoStatusEventListeners) {
            // Same rules as for conflict listeners: duplicates are kept, null is stored, and the
            // result is always true.
            mVideoStatusEventListeners.add(listener);
            return true;
        }
    }

    /**
     * Unregisters an existing listener object for video status events, so that
     * it will not receive any events.
     *
     * @param listener
     *            Callback object that will be unregistered when receiving video
     *            status event.
     * @return true when unregister successful, false when not.
     */
    public boolean unregisterOnVideoStatusEventListener(OnVideoStatusEventListener listener) {
        synchronized (mVideoStatusEventListeners) {
            // Removes only the first match; true is returned whether or not anything was removed.
            mVideoStatusEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnVideoStatusEventListener size: "
                    + mVideoStatusEventListeners.size());
            return true;
        }
    }

    /**
     * This interface will be called back when receive video status event.
     *
     */
    public interface OnVideoStatusEventListener {
        /**
         * Arguments receive msg.what, msg.arg1, msg.arg2 and msg.obj in that order, so the first
         * is the event code, for example TVPICTURE_EVENT_VIDEO_STATUS (1001). The return value is
         * ignored by dispatch.
         */
        boolean onVideoStatusEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * This interface will be called back when receive source confilt event.
     *
     */
    public interface OnConflictEventListener {
        /**
         * Same argument order as the video status callback, with the first argument a code from 1
         * to 998. The return value is ignored.
         */
        boolean onConflictEvent(int what, int arg1, int arg2, Object obj);
    }

    private static final int TVPICTURE_EVENT_CONFLICT_START = 0;
    /**
     * The public event codes sit one above each group's START, which puts them inside the range
     * the handler dispatches.
     */
    public static final int TVPICTURE_EVENT_CONFLICT = (TVPICTURE_EVENT_CONFLICT_START + 1);
    private static final int TVPICTURE_EVENT_CONFLICT_END = (TVPICTURE_EVENT_CONFLICT_START + 999);

    /**
     * Video status codes form a second block of 1000 numbers, 1000 to 1999, but only 1001 to 1998
     * are dispatched.
     */
    static private final int TVPICTURE_EVENT_VIDEO_STATUS_START = 1000;
    public static final int TVPICTURE_EVENT_VIDEO_STATUS = (TVPICTURE_EVENT_VIDEO_STATUS_START + 1);
    private static final int TVPICTURE_EVENT_VIDEO_STATUS_END = (TVPICTURE_EVENT_VIDEO_STATUS_START + 999);

    public static final int RESOURCE_CONFLICT_HDR_ID = 1;
    public static final int RESOURCE_CONFLICT_3D_ID = 2;

    /**
     *The video arc type enumeration definition.
     * The default arc type is {@link #VIDEO_ARC_16x9}
     */
    public static final int VIDEO_ARC_MAX = 64;
    /** The default arc type: VIDEO_ARC_16x9, 0 */
    public static final int VIDEO_ARC_DEFAULT = 0;
    /** The 16x9 arc type: 16 TO 9, 1 */
    public static final int VIDEO_ARC_16x9 = 1;
    /** The 4x3 arc type: 4 TO 3, 2 */
    public static final int VIDEO_ARC_4x3 = 2;
    /** The AUTO arc type: DisplayAspect/PanelAspect, 3 */
    public static final int VIDEO_ARC_AUTO = 3;
    /** The Panorama arc type: 16 TO 9 Panorama, 4 */
    public static final int VIDEO_ARC_PANORAMA = 4;
    /** The Operlay arc type: Good Fit Overlay, 5 */
    public static final int VIDEO_ARC_JUSTSCAN = 5;
    /** The ZOOM1 arc type: 16 TO 9 Keep Picture Unchanged, 6 */
    public static final int VIDEO_ARC_ZOOM1 = 6;
    /** The ZOOM2 arc type: 16 TO 9 Keep Height, 7 */
    public static final int VIDEO_ARC_ZOOM2 = 7;
    /** The ARC14x9 arc type, 8 */
    public static final int VIDEO_ARC_14x9 = 8;
    /** The DotByDot arc type: DotByDot for HDMI, 9 */
    public static final int VIDEO_ARC_DOTBYDOT = 9;
    /** The Subtitle arc type: for External Subtitle, 10 */
    public static final int VIDEO_ARC_SUBTITLE = 10;
    /** The Movie arc type: Good Fit Overlay, 11 */
    public static final int VIDEO_ARC_MOVIE = 11;
    /** The Personal arc type: 16 TO 9 Keep Picture Unchanged, 12 */
    public static final int VIDEO_ARC_PERSONAL = 12;
    /** The 4x3 PanScan arc type: 16 TO 9 Keep Picture Unchanged, 13 */
    public static final int VIDEO_ARC_4x3_PANSCAN = 13;
    /** The 4x3 LetterBox arc type: 16 TO 9 Panorama, 14 */
    public static final int VIDEO_ARC_4x3_LETTERBOX = 14;
    /** The 16x9 PillarBox arc type: 4 TO 3, 15 */
    public static final int VIDEO_ARC_16x9_PILLARBOX = 15;
    /** The 16x9 PanScan arc type: 4 TO 3, 16 */
    public static final int VIDEO_ARC_16x9_PANSCAN = 16;
    /** The 4x3 Combind arc type: 16 TO 9 Keep Picture Unchanged, 17 */
    public static final int VIDEO_ARC_4x3_COMBIND = 17;
    /** The 16x9 Combind arc type: 4 TO 3, 18 */
    public static final int VIDEO_ARC_16x9_COMBIND = 18;
    /** The Zoom_2x arc type, 19 */
    public static final int VIDEO_ARC_Zoom_2x = 19;
    /** The Zoom_3x arc type, 20 */
    public static final int VIDEO_ARC_Zoom_3x = 20;
    /** The Zoom_4x arc type, 21 */
    public static final int VIDEO_ARC_Zoom_4x = 21;
    /** The Customized arc type: The picture is adjusted by user., 32 */
    public static final int VIDEO_ARC_CUSTOMIZE = 32;

    /**
     * The picture equipments item enumeration type definition.
     * User should use following values to invoke the
     * {@link #getVideoItem(int)} and {@link #setVideoItem(int,int)}.
     */
    /**
     * The BackLight picture equipment type.
     */
    public static final int PICTURE_BACKLIGHT = 5;
    /**
     * The Brightness equipment type.
     */
    public static final int PICTURE_BRIGHTNESS = 0;
    /**
     * The Contrast equipment type.
     */
    public static final int PICTURE_CONTRAST = 1;
    /**
     * The Sharpness equipment type.
     */
    public static final int PICTURE_SHARPNESS = 3;
    /**
     * The Hue equipment type.
     */
    public static final int PICTURE_HUE = 4;
    /**
     * The Saturation equipment type.
     */
    public static final int PICTURE_SATURATION = 2;

    /*
    These are STATIC Definition for PictureMode
     */
    /** The mode of DYNAMIC for select */
    public static final int PICTURE_MODE_DYNAMIC = 0;
    /** The mode of NORMAL for select, default */
    public static final int PICTURE_MODE_NORMAL = 1;
    /** The mode of SOFT for select */
    public static final int PICTURE_MODE_SOFT = 2;
    /** The mode of USER for select */
    public static final int PICTURE_MODE_USER = 3;
    /** The mode of GAME for select */
    public static final int PICTURE_MODE_GAME = 4;
    /** The mode of AUTO for select */
    public static final int PICTURE_MODE_AUTO = 5;
    /** The mode of PC for select */
    public static final int PICTURE_MODE_PC = 6;
    /** The mode of VIVID for select */
    public static final int PICTURE_MODE_VIVID = 7;
    /** The mode of NATURAL for select */
    public static final int PICTURE_MODE_NATURAL = 8;
    /** The mode of SPORTS for select */
    public static final int PICTURE_MODE_SPORTS = 9;


    /*
    These are STATIC Definition for Finetune
     */
    /** Fine tune off */
    public static final int MFC_MODE_OFF = 0;
    /** The Low Fine Tune level value for select */
    public static final int MFC_MODE_LOW = 1;
    /** The Middle Fine Tune level value for select */
    public static final int MFC_MODE_MIDDLE = 3;
    /** The High Fine Tune level value for select */
    public static final int MFC_MODE_HIGH = 2;
    /** Bypass Fine Tune */
    public static final int MFC_MODE_BYPASS = 4;

    /*
    These are STATIC Definition for MFC level
     */
    public static final int MFC_LEVEL_OFF = 0;
    /**
     * The MFC_LEVEL_* numbers differ from MFC_MODE_*: level has MID 2 and HIGH 3, while mode has
     * MIDDLE 3 and HIGH 2. The two sets must not be mixed or compared by size.
     */
    public static final int MFC_LEVEL_LOW = 1;
    public static final int MFC_LEVEL_MID = 2;
    public static final int MFC_LEVEL_HIGH = 3;
    public static final int MFC_LEVEL_BYPASS = 4;

    /*
    These are STATIC Definition for NoiseReduction
     */
    /** NR OFF for select */
    public static final int NR_MODE_OFF = 0;
    /** The Low NR level value for select */
    public static final int NR_MODE_LOW = 1;
    /** The Middle NR level value for select */
    public static final int NR_MODE_MIDDLE = 2;
    /** The High NR level value for select */
    public static final int NR_MODE_HIGH = 3;
    /** The Auto NR level value for select */
    public static final int NR_MODE_AUTO = 4;

    /*
    These are STATIC Definition for Mpeg Noise Reduction
     */
    /** MPEG NR OFF for select */
    public static final int MPEG_NR_MODE_OFF = 0;
    /** The Low MPEG NR level value for select */
    public static final int MPEG_NR_MODE_LOW = 1;
    /** The Middle MPEG NR level value for select */
    public static final int MPEG_NR_MODE_MIDDLE = 2;
    /** The High MPEG NR level value for select */
    public static final int MPEG_NR_MODE_HIGH = 3;

    /*
    These are STATIC Definition for Color Temperature
     */
    /** color temprature to color cool idx for select */
    public static final int COLOR_TEMP_COOL = 0;
    /** color temprature to color nature idx for select */
    public static final int COLOR_TEMP_NATURE = 1;
    /** color temprature to color warm idx for select */
    public static final int COLOR_TEMP_WARM = 2;
    /** color temprature to color user1 idx for select */
    public static final int COLOR_TEMP_USER1 = 3;
    /** color temprature to color user2 idx for select */
    public static final int COLOR_TEMP_USER2 = 4;

    /**
     *   The HDMI color format
     */
    /** hdmi color format to color rgb for select */
    public static final int HDMI_COLOR_RGB = 0;
    /** hdmi color format to color yuv422 for select */
    public static final int HDMI_COLOR_YUV_422 = 1;
    /** hdmi color format to color yuv444 for select */
    public static final int HDMI_COLOR_YUV_444 = 2;

    /**
     * These are STATIC Definition for MWE
     */
    public static final int MWE_DEMO_MODE_OFF = 0;
    public static final int MWE_DEMO_MODE_OPTIMIZE = 1;
    public static final int MWE_DEMO_MODE_ENHANC = 2;
    public static final int MWE_DEMO_MODE_SIDE_BY_SIDE = 3;
    public static final int MWE_DEMO_MODE_DYNAMICCOMPARE = 4;
    public static final int MWE_DEMO_MODE_CENTERBASEDSCALE = 5;
    public static final int MWE_DEMO_MODE_MOVEALON = 6;
    public static final int MWE_DEMO_MODE_GOLDENEYES = 7;
    public static final int MWE_DEMO_MODE_TRUE_COLOR_ANALYSIS_ASCENSION = 8;
    public static final int MWE_DEMO_MODE_LED_BACKLIGHT_CONTROL = 9;
    public static final int MWE_DEMO_MODE_HIGH_SPEED_MOVEMENT_PROCESSINGF = 10;
    public static final int MWE_DEMO_MODE_SQUAREMOVE = 11;
    public static final int MWE_DEMO_MODE_CUSTOMER1 = 12;
    public static final int MWE_DEMO_MODE_CUSTOMER2 = 13;
    public static final int MWE_DEMO_MODE_CUSTOMER3 = 14;
    public static final int MWE_DEMO_MODE_CUSTOMER4 = 15;
    public static final int MWE_DEMO_MODE_CUSTOMER5 = 16;
    public static final int MWE_DEMO_MODE_CUSTOMER6 = 17;
    public static final int MWE_DEMO_MODE_CUSTOMER7 = 18;
    public static final int MWE_DEMO_MODE_CUSTOMER8 = 19;

    /**
     * These are STATIC Definition for PCMode Pattern
     */
    /** The pc mode pattern of MVOP_PATTERN_MODE. */
    public static final int MVOP_PATTERN_MODE = 0;
    /** The pc mode pattern of  XC_ADC_PATTERN_MODE. */
    public static final int XC_ADC_PATTERN_MODE = 0x1;
    /** The pc mode pattern of XC_IPMUX_PATTERN_MODE. */
    public static final int XC_IPMUX_PATTERN_MODE = 0x2;
    /** The pc mode pattern of XC_IP_PATTERN_MODE. */
    public static final int XC_IP_PATTERN_MODE = 0x3;
    /** The pc mode pattern of XC_OP_PATTERN_MODE. */
    public static final int XC_OP_PATTERN_MODE = 0x4;
    /** The pc mode pattern of XC_VOP_PATTERN_MODE. */
    public static final int XC_VOP_PATTERN_MODE = 0x5;
    /** The pc mode pattern of XC_VOP2_PATTERN_MODE. */
    public static final int XC_VOP2_PATTERN_MODE = 0x6;
    /** The pc mode pattern of XC_MOD_PATTERN_MODE. */
    public static final int XC_MOD_PATTERN_MODE = 0x7;
    /** The pc mode pattern of XC_WHITE_BALANCE_PATTERN_MODE. */
    public static final int XC_WHITE_BALANCE_PATTERN_MODE = 0x8;

    /** The film mode of off during the video playing. */
    public static final int FILM_MODE_OFF = 0;
    /** The film mode of on during the video playing. */
    public static final int FILM_MODE_ON = 1;


    /**
     * Applies picture mode for application developers.
     *
     * @param ePicMode
     *            For the picture mode value of TvPictureManager. <br>
     * @return
     * @see #PICTURE_MODE_DYNAMIC
     * @see #PICTURE_MODE_NORMAL
     * @see #PICTURE_MODE_SOFT
     * @see #PICTURE_MODE_USER
     * @see #PICTURE_MODE_GAME
     * @see #PICTURE_MODE_AUTO
     * @see #PICTURE_MODE_PC
     * @see #PICTURE_MODE_VIVID
     * @see #PICTURE_MODE_NATURAL
     * @see #PICTURE_MODE_SPORTS
     * @deprecated
     */
    @Deprecated
    public boolean setPictureModeIdx(EnumPictureMode ePicMode) {
        Log.d(TAG, "setPictureModeIdx(), paras ePicMode = " + ePicMode);
        // Sends the enum's ordinal, not a stored value, so reordering EnumPictureMode changes what
        // reaches the service. A null argument throws NullPointerException before any service
        // call.
        return setPictureMode(ePicMode.ordinal());
    }

    /**
     * Getter function for the current type of picture mode value.
     * @return  current of picture mode value
     * @see #PICTURE_MODE_DYNAMIC
     * @see #PICTURE_MODE_NORMAL
     * @see #PICTURE_MODE_SOFT
     * @see #PICTURE_MODE_USER
     * @see #PICTURE_MODE_GAME
     * @see #PICTURE_MODE_AUTO
     * @see #PICTURE_MODE_PC
     * @see #PICTURE_MODE_VIVID
     * @see #PICTURE_MODE_NATURAL
     * @see #PICTURE_MODE_SPORTS
     * @deprecated
     */
    @Deprecated
    public EnumPictureMode getPictureModeIdx() {
        // The service's int is used directly as an index into EnumPictureMode.values(). A value
        // outside that array throws ArrayIndexOutOfBoundsException. setPictureModeIdx sends
        // ordinal(), so the enum's declaration order must keep matching the PICTURE_MODE_*
        // numbers; for example, ordinal 3 must be USER.
        return EnumPictureMode.values()[getPictureMode()];
    }

    /**
     * Change with {@link #setPictureModeIdx(EnumPictureMode)}
     * @param pictureMode
     * @see #setPictureModeIdx(EnumPictureMode)
     * @return
     */
    public boolean setPictureMode(int pictureMode) {
        Log.d(TAG, "setPictureMode(), paras pictureMode = " + pictureMode);
        boolean result = false;
        try {
            // This is the pattern used throughout the class. RemoteException is caught and only
            // printed, and the method returns its preset default, here false.
            result = mService.setPictureModeIdx(pictureMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Change with {@link #getPictureModeIdx()}
     * @see #setPictureModeIdx(EnumPictureMode)
     * @return
     */
    public int getPictureMode() {
        Log.d(TAG, "getPictureMode()");
        // On RemoteException the caller gets PICTURE_MODE_NORMAL (1), which cannot be told apart
        // from a real NORMAL reading.
        int pictureMode = PICTURE_MODE_NORMAL;
        try {
            pictureMode = mService.getPictureModeIdx();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return pictureMode;
    }

    /**
     *
     * use this function, to check if in PC Mode
     *
     * @return the PC mode state
     */
    public int getIsPcMode() {
        // 0 on failure.
        int result = 0;
        try {
            result = mService.getIsPcMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getIsPcMode(), return " + result);
        return result;
    }

    public void setITC(int ITC) {
        try {
            mService.setITC(ITC);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getITC() {
        // 0 on failure, so a failed call and a stored 0 look the same.
        int result = 0;
        try {
            result = mService.getITC();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "GetITC(), return " + result);
        return result;
    }

    /**
     * Sets current type of video Arc for application developers.
     * The default arc type is {@link #VIDEO_ARC_16x9}.
     *
     * @param eArcIdx type of Video Arc
     * @see #VIDEO_ARC_16x9
     * @see #VIDEO_ARC_4x3
     * @see #VIDEO_ARC_AUTO
     * @see #VIDEO_ARC_Zoom_2x
     * @see #VIDEO_ARC_Zoom_3x
     * @see #VIDEO_ARC_Zoom_4x
     * @see #VIDEO_ARC_JUSTSCAN
     * @see #VIDEO_ARC_PERSONAL
     * @see #VIDEO_ARC_SUBTITLE
     * @see #VIDEO_ARC_MOVIE
     * @see #VIDEO_ARC_CUSTOMIZE
     * @see #VIDEO_ARC_16x9_COMBIND
     * @see #VIDEO_ARC_16x9_PANSCAN
     * @see #VIDEO_ARC_16x9_PILLARBOX
     * @see #VIDEO_ARC_4x3_COMBIND
     * @see #VIDEO_ARC_4x3_LETTERBOX
     * @see #VIDEO_ARC_4x3_PANSCAN
     * @deprecated
     */
    @Deprecated
    public boolean setVideoArc(EnumVideoArcType eArcIdx) {
        Log.d(TAG, "setVideoArc(), paras eArcIdx = " + eArcIdx);
        // Sends the ordinal, so EnumVideoArcType's order must line up with the VIDEO_ARC_*
        // numbers.
        return setVideoArcType(eArcIdx.ordinal());
    }

    /**
     * Getter function for the current type of video Arc.
     *
     * @see #VIDEO_ARC_16x9
     * @see #VIDEO_ARC_4x3
     * @see #VIDEO_ARC_AUTO
     * @see #VIDEO_ARC_Zoom_2x
     * @see #VIDEO_ARC_Zoom_3x
     * @see #VIDEO_ARC_Zoom_4x
     * @see #VIDEO_ARC_JUSTSCAN
     * @see #VIDEO_ARC_PERSONAL
     * @see #VIDEO_ARC_SUBTITLE
     * @see #VIDEO_ARC_MOVIE
     * @see #VIDEO_ARC_CUSTOMIZE
     * @see #VIDEO_ARC_16x9_COMBIND
     * @see #VIDEO_ARC_16x9_PANSCAN
     * @see #VIDEO_ARC_16x9_PILLARBOX
     * @see #VIDEO_ARC_4x3_COMBIND
     * @see #VIDEO_ARC_4x3_LETTERBOX
     * @see #VIDEO_ARC_4x3_PANSCAN
     * @return type of Video Arc
     * @deprecated
     */
    @Deprecated
    public EnumVideoArcType getVideoArc() {
        Log.d(TAG, "getVideoArc()");
        // The arc type from the service must be a valid index into EnumVideoArcType.values(), or
        // this throws ArrayIndexOutOfBoundsException. VIDEO_ARC_CUSTOMIZE is 32, so reading that
        // value back needs an enum with at least 33 entries.
        return EnumVideoArcType.values()[getVideoArcType()];
    }

    /**
     * Change with {@link #setVideoArc(EnumVideoArcType)}
     * @param arcType type of Video Arc
     * @see #VIDEO_ARC_16x9
     * @see #VIDEO_ARC_4x3
     * @see #VIDEO_ARC_AUTO
     * @see #VIDEO_ARC_Zoom_2x
     * @see #VIDEO_ARC_Zoom_3x
     * @see #VIDEO_ARC_Zoom_4x
     * @see #VIDEO_ARC_JUSTSCAN
     * @see #VIDEO_ARC_PERSONAL
     * @see #VIDEO_ARC_SUBTITLE
     * @see #VIDEO_ARC_MOVIE
     * @see #VIDEO_ARC_CUSTOMIZE
     * @see #VIDEO_ARC_16x9_COMBIND
     * @see #VIDEO_ARC_16x9_PANSCAN
     * @see #VIDEO_ARC_16x9_PILLARBOX
     * @see #VIDEO_ARC_4x3_COMBIND
     * @see #VIDEO_ARC_4x3_LETTERBOX
     * @see #VIDEO_ARC_4x3_PANSCAN
     * @return
     */
    public boolean setVideoArcType(int arcType) {
        Log.d(TAG, "setVideoArcType(), paras arcType = " + arcType);
        boolean ret = false;
        try {
            ret = mService.setVideoArc(arcType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Change with {@link #getVideoArc()}
     * @see #setVideoArcType(int)
     * @return a type of video arc
     */
    public int getVideoArcType() {
        Log.d(TAG, "getVideoArcType()");
        // On RemoteException the result is VIDEO_ARC_16x9 (1), which looks the same as a real 16x9
        // setting.
        int videoArcType = VIDEO_ARC_16x9;
        try {
            videoArcType = mService.getVideoArc();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return videoArcType;
    }

    /**
     * Sets the value of some picture equipment like backlight, brightness for
     * application developers.
     *
     *
     * @param eIndex type of picture item
     * @see #PICTURE_BACKLIGHT
     * @see #PICTURE_BRIGHTNESS
     * @see #PICTURE_CONTRAST
     * @see #PICTURE_SHARPNESS
     * @see #PICTURE_SATURATION
     * @see #PICTURE_HUE
     * @param value the value for the type of picture item
     * @return true when success, false when fail
     * @deprecated
     */
    @Deprecated
    public boolean setVideoItem(EnumVideoItem eIndex, int value) {
        Log.d(TAG, "setVideoItem(), paras eIndex = " + eIndex + ", value = " + value);

        // Passes the enum's ordinal, so EnumVideoItem's order must match the PICTURE_* numbers;
        // for example, ordinal 5 must be backlight.
        return setVideoItem(eIndex.ordinal(), value);

    }

    /**
     * Getter function for the value of some picture item like backlight,
     * contract, brightness , etc.
     *
     * @param eIndex type of picture item
     * @return itemValue the value of the picture equipment
     * @deprecated
     * @see #PICTURE_BACKLIGHT
     * @see #PICTURE_BRIGHTNESS
     * @see #PICTURE_CONTRAST
     * @see #PICTURE_SHARPNESS
     * @see #PICTURE_SATURATION
     * @see #PICTURE_HUE
     */
    @Deprecated
    public int getVideoItem(EnumVideoItem eIndex) {

        Log.d(TAG, "getVideoItem(), paras eIndex = " + eIndex);

        // Same ordinal rule as the setter.
        return getVideoItem(eIndex.ordinal());
    }
    /**
     * Change with {@link #setVideoItem(EnumVideoItem, int)}
     * @param pictureItem
     * @see #setVideoItem(EnumVideoItem, int)
     * @param value
     * @return
     */
    public boolean setVideoItem(int pictureItem, int value) {
        Log.d(TAG, "setVideoItem(), paras pictureItem = " + pictureItem + ", value = " + value);
        boolean result = false;
        try {
            result = mService.setVideoItem(pictureItem, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Change with {@link #getVideoItem(EnumVideoItem)}
     * @see #getVideoItem(EnumVideoItem)
     * @param pictureItem
     * @return
     */
    public int getVideoItem(int pictureItem) {
        Log.d(TAG, "getVideoItem(), paras pictureItem = " + pictureItem);

        // -1 marks a failed call; callers should not treat it as a picture value.
        int ret = -1;
        try {
            ret = mService.getVideoItem(pictureItem);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getVideoItem(), return int " + ret);
        return ret;

    }

    /**
     * Sets backlight value of device.
     * @param value the value that will be set
     * @return true when success, false when fail
     */
    public boolean setBacklight(int value) {
        Log.d(TAG, "setBacklight(), paras value = " + value);
        boolean result = false;
        try {
            result = mService.setBacklight(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter function for the value of backlight.
     * @return the backlight value, -1 when fail
     */
    public int getBacklight() {
        // -1 marks a failed call.
        int ret = -1;
        try {
            ret = mService.getBacklight();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getBacklight(), return int " + ret);
        return ret;
    }

    /**
     * Sets color temperature of the device for application developers.
     *
     * @param eColorTemp the enumeration type of color temperature of device
     * @return true when success, false when fail
     * @deprecated
     * @see #COLOR_TEMP_COOL
     * @see #COLOR_TEMP_NATURE
     * @see #COLOR_TEMP_WARM
     * @see #COLOR_TEMP_USER1
     * @see #COLOR_TEMP_USER2
     */
    @Deprecated
    public boolean setColorTempIdx(EnumColorTemperature eColorTemp) {

        Log.d(TAG, "setColorTempIdx(), paras eColorTemp = " + eColorTemp);

        // Unlike the other enum wrappers, this sends getValue() rather than ordinal(), so
        // EnumColorTemperature's declaration order does not matter here.
        return setColorTempratureIdx(eColorTemp.getValue());
    }

    /**
     * Getter function for the color Temperature of the device.
     *
     * @return color temperature of the device.the enumeration value of current
     *         color temperature
     * @deprecated
     * @see #COLOR_TEMP_COOL
     * @see #COLOR_TEMP_NATURE
     * @see #COLOR_TEMP_WARM
     * @see #COLOR_TEMP_USER1
     * @see #COLOR_TEMP_USER2
     */
    @Deprecated
    public EnumColorTemperature getColorTempIdx() {
        EnumColorTemperature enResult = null;
        EnumColorTemperature [] etype= EnumColorTemperature.values();

        // Each loop step calls getColorTempratureIdx again, which means one service call per enum
        // entry until a match. No match returns null. On a RemoteException the fallback
        // COLOR_TEMP_NATURE (1) is matched as if the service had returned it.
        for (EnumColorTemperature type :etype ) {
            if(type.getValue()==getColorTempratureIdx()) {
                enResult = type;
                Log.d(TAG, "getColorTempIdx(), return EnumColorTemperature " + enResult);
                break;
            }
        }

        return enResult;
    }

    /**
     * Sets the color temperature index for application developers.
     *
     * @param colorTemp
     *            the color temperature index
     * @return true when success, false when fail
     * @deprecated
     */
    @Deprecated
    public boolean setColorTemprature(int colorTemp) {

        Log.d(TAG, "setColorTemprature(), paras colorTemp = " + colorTemp);

        boolean bResult = false;
        try {
            // Same service call as setColorTempratureIdx; the two setters behave the same way.
            bResult = mService.setColorTempIdx(colorTemp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Getter function for the color temperature index.
     *
     * @return the color temperature index
     * @deprecated
     */
    @Deprecated
    public int getColorTemprature() {
        Log.d(TAG, "getColorTemprature()");
        // Same service call and same COLOR_TEMP_NATURE fallback as getColorTempratureIdx.
        int eResult = COLOR_TEMP_NATURE;
        try {
            eResult = mService.getColorTempIdx();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return eResult;
    }

    /**
     * Change with {@link #setColorTempIdx(EnumColorTemperature)}
     * @param colorTemp
     * @see #setColorTempIdx(EnumColorTemperature)
     * @return
     */
    public boolean setColorTempratureIdx(int colorTemp) {

        Log.d(TAG, "setColorTempratureIdx(), paras colorTempIdx = " + colorTemp);

        boolean bResult = false;
        try {
            bResult = mService.setColorTempIdx(colorTemp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Change with {@link #getColorTempIdx()}
     * @see #getColorTempIdx()
     * @return
     */
    public int getColorTempratureIdx() {
        Log.d(TAG, "getColorTempratureIdx()");
        // On RemoteException this reports COLOR_TEMP_NATURE (1), the same as a real "nature"
        // reading.
        int eResult = COLOR_TEMP_NATURE;
        try {
            eResult = mService.getColorTempIdx();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return eResult;
    }

    /**
     * Sets extended color temperature for application developers.
     * The parameters include gain and offset of RGB.
     *
     * @param stColorTempEx ex color temperature data
     */
    public void setColorTempratureEx(ColorTemperatureExData stColorTempEx) {
        Log.d(TAG, "setColorTemprature");

        // stColorTempEx must not be null, because its fields are read for the log before the
        // service call.
        Log.d(TAG, "setColorTemprature, paras ColorTemperatureExData stColorTemp.redGain = "
                + stColorTempEx.redGain
                + ", stColorTemp.blueGain = " + stColorTempEx.blueGain
                + ", stColorTemp.greenGain = " + stColorTempEx.greenGain
                + ", stColorTemp.redOffset = " + stColorTempEx.redOffset
                + ", stColorTemp.blueOffse = " + stColorTempEx.blueOffset
                + ", stColorTemp.greenOffset = " + stColorTempEx.greenOffset);

        // The method returns nothing, so the caller cannot tell whether the service accepted the
        // data.
        try {
            mService.setColorTempratureEx(stColorTempEx);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get extended color temperature values data for application developers.
     *
     * @return ColorTemperatureExData
     */
    public ColorTemperatureExData getColorTempratureEx() {
        ColorTemperatureExData stColorTemp = null;
        try {
            // Only RemoteException is caught. A null result from the service throws
            // NullPointerException in the log line below rather than being returned. On
            // RemoteException the method returns null.
            stColorTemp = mService.getColorTempratureEx();
            Log.d(TAG, "getColorTemprature, return ColorTemperatureExData redGain = "
                    + stColorTemp.redGain
                    + ", blueGain = " + stColorTemp.blueGain
                    + ", greenGain = " + stColorTemp.greenGain
                    + ", redOffset = " + stColorTemp.redOffset
                    + ", blueOffse = " + stColorTemp.blueOffset
                    + ", greenOffset = " + stColorTemp.greenOffset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return stColorTemp;
    }

    /**
     * Sets the noise reduction level for application developers.
     * The noise reduction is a way to get a clearer image
     *
     * @param eNRIdx the noise reduction value
     * @return true when success, false when fail
     * @deprecated
     * @see #NR_MODE_OFF
     * @see #NR_MODE_LOW
     * @see #NR_MODE_MIDDLE
     * @see #NR_MODE_HIGH
     * @see #NR_MODE_AUTO
     */
    @Deprecated
    public boolean setNR(NoiseReduction.EnumNoiseReduction eNRIdx) {
        Log.d(TAG, "setNR(), paras eNRIdx = " + eNRIdx);
        boolean result = false;
        try {
            // eNRIdx must not be null, because getValue() is read before the call.
            result = mService.setNR(eNRIdx.getValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter for NoiseReduction level of device.
     *
     * @return the noise reduction value
     * @see #NR_MODE_OFF
     * @see #NR_MODE_LOW
     * @see #NR_MODE_MIDDLE
     * @see #NR_MODE_HIGH
     * @see #NR_MODE_AUTO
     * @deprecated
     */
    @Deprecated
    public NoiseReduction.EnumNoiseReduction getNR() {
        NoiseReduction.EnumNoiseReduction eNRIdx = null;
        try {
            // The service is queried once per enum entry inside the loop rather than once up
            // front. No match, or a RemoteException part-way through, returns null.
            for (NoiseReduction.EnumNoiseReduction e:NoiseReduction.EnumNoiseReduction.values()) {
                if (e.getValue() == mService.getNR()) {
                    eNRIdx = e;
                    Log.d(TAG, "getNR(), return en " + eNRIdx);
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return eNRIdx;
    }

    /**
     * Change with {@link #setNR(NoiseReduction.EnumNoiseReduction)}
     * @see #setNR(NoiseReduction.EnumNoiseReduction)
     * @param NR
     * @return
     */
    public boolean setNoiseReduction(int NR) {
        Log.d(TAG, "setNR(), paras NR = " + NR);
        boolean result = false;
        try {
            result = mService.setNR(NR);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Change with {@link #getNR()}
     * @see #getNR()
     * @return
     */
    public int getNoiseReduction() {
        // 0 on failure equals NR_MODE_OFF, so a failed call reads as "off".
        int eNRIdx = 0;
        try {
            eNRIdx = mService.getNR();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return eNRIdx;
    }

    /**
     * Sets Mpeg noise reduction for video playing.
     *
     * @param eMpNRIdx the enumeration value of noise reduction for video playing
     * @return true when success, false when fail
     * @see #MPEG_NR_MODE_OFF
     * @see #MPEG_NR_MODE_LOW
     * @see #MPEG_NR_MODE_MIDDLE
     * @see #MPEG_NR_MODE_HIGH
     * @deprecated
     */
    @Deprecated
    public boolean setMpegNR(MpegNoiseReduction.EnumMpegNoiseReduction eMpNRIdx) {
        Log.d(TAG, "setMpegNR(), paras eMpNRIdx = " + eMpNRIdx);
        boolean result = false;
        try {
            // eMpNRIdx must not be null, because getValue() is read before the call.
            result = mService.setMpegNR(eMpNRIdx.getValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter for mpeg noise reduction value for video playing.
     *
     * @return the mpeg noise reduction for video playing
     * @see #MPEG_NR_MODE_OFF
     * @see #MPEG_NR_MODE_LOW
     * @see #MPEG_NR_MODE_MIDDLE
     * @see #MPEG_NR_MODE_HIGH
     * @deprecated
     */
    @Deprecated
    public MpegNoiseReduction.EnumMpegNoiseReduction getMpegNR() {
        MpegNoiseReduction.EnumMpegNoiseReduction eMpNRIdx = null;
        try {
            // Same per-entry service query as getNR; the result is null when nothing matches or
            // the call fails.
            for (MpegNoiseReduction.EnumMpegNoiseReduction e:MpegNoiseReduction.EnumMpegNoiseReduction.values()) {
                if (e.getValue() == mService.getMpegNR()) {
                    eMpNRIdx = e;
                    Log.d(TAG, "getMpegNR(), return en " + eMpNRIdx);
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return eMpNRIdx;
    }

    /**
     * Change with {@link #setMpegNR(MpegNoiseReduction.EnumMpegNoiseReduction)}
     * @see #setMpegNR(MpegNoiseReduction.EnumMpegNoiseReduction)
     * @param MpegNR
     * @return
     */
    public boolean setMpegNoiseReduction(int MpegNR) {
        Log.d(TAG, "setMpegNoiseReduction(), paras MpegNR = " + MpegNR);
        boolean result = false;
        try {
            result = mService.setMpegNR(MpegNR);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Change with {@link #getMpegNR()}
     * @see #getMpegNR()
     * @return
     */
    public int getMpegNoiseReduction() {
        // 0 on failure equals MPEG_NR_MODE_OFF.
        int eMpNRIdx = 0;
        try {
            eMpNRIdx = mService.getMpegNR();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return eMpNRIdx;
    }

    /**
     * Sets horizontal position when in PC RGB mode.
     *
     * @param hpos
     *            the value of horizontal position
     * @return true when success, false when fail
     */
    public boolean setPCHPos(int hpos) {
        Log.d(TAG, "setPCHPos(), paras hpos = " + hpos);
        boolean result = false;
        try {
            result = mService.setPCHPos(hpos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter function for the horizontal position value of picture equipment in
     * PC mode.
     *
     * @return the horizontal position value of picture equipment in PC mode
     */
    public int getPCHPos() {
        // -1 marks a failed call; the same holds for the other PC position, clock and phase
        // getters.
        int ret = -1;
        try {
            ret = mService.getPCHPos();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getPCHPos(), return int " + ret);
        return ret;
    }

    /**
     * Sets value of vertical position when in RGB PC mode.
     *
     * @param vpos the value of vertical position
     * @return true when success, false when fail
     */
    public boolean setPCVPos(int vpos) {
        Log.d(TAG, "setPCVPos(), paras vpos = " + vpos);
        boolean result = false;
        try {
            result = mService.setPCVPos(vpos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The getter function for the vertical position of PC mode.
     *
     * @return the vertical position of PC mode
     */
    public int getPCVPos() {
        int ret = -1;
        try {
            ret = mService.getPCVPos();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getPCVPos(), return int " + ret);
        return ret;
    }

    /**
     * Setter function for pc clock.
     *
     * @param clock
     *            the value of pc clock
     * @return true when success, false when fail
     */
    public boolean setPCClock(int clock) {
        Log.d(TAG, "setPCClock(), paras clock = " + clock);
        boolean result = false;
        try {
            result = mService.setPCClock(clock);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter of PC clock.
     *
     * @return the clock of pc
     */
    public int getPCClock() {
        int ret = -1;
        try {
            ret = mService.getPCClock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getPCClock(), return int " + ret);
        return ret;
    }

    /**
     * Sets value of pc phrase for application developers.
     *
     * @param phase
     *            value of pc phrase
     * @return true when success, false when fail
     */
    public boolean setPCPhase(int phase) {
        Log.d(TAG, "setPCPhase(), paras phase = " + phase);
        boolean result = false;
        try {
            result = mService.setPCPhase(phase);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter function for value of pc phrase.
     *
     * @return the value of device phrase of device
     */
    public int getPCPhase() {
        int ret = -1;
        try {
            ret = mService.getPCPhase();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getPCPhase(), return int " + ret);
        return ret;
    }

    /**
     * Inspects main input signal source and execute some picture setting method
     * automatically.
     *
     * @return true when success, false when fail
     */
    public boolean execAutoPc() {
        boolean result = false;
        try {
            result = mService.execAutoPc();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "execAutoPc() return = " + result);
        return result;
    }

    /**
     * Freeze picture of main input signal source.
     * @return true when success, false when fail.
     */
    public boolean freezeImage() {
        boolean result = false;
        try {
            result = mService.freezeImage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "freezeImage() return = " + result);
        return result;
    }

    /**
     * Unfreeze image on device screen.
     * @return true when success, false when fail.
     */
    public boolean unFreezeImage() {
        Log.d(TAG, "unFreezeImage()");
        boolean result = false;
        try {
            result = mService.unFreezeImage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "unFreezeImage() return = " + result);
        return result;
    }

    /**
     * Inspects weather picture of main input signal source is frozen.
     * @return true when status of the picture of main input signal source is freezed.
     */
    public boolean isImageFreezed() {
        boolean result = false;
        try {
            result = mService.isImageFreezed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "isImageFreezed() return = " + result);
        return result;
    }

    /**
     * Sets display windows for PIP application use.
     *
     * @param videoWindowType the display window
     */
    public void setDisplayWindow(VideoWindowType videoWindowType) {
        // videoWindowType must not be null, because its fields are logged before the call.
        Log.d(TAG, "setDisplayWindow, paras VideoWindowType videoWindowType.x = "
                + videoWindowType.x
                + ", videoWindowType.y = " + videoWindowType.y
                + ", videoWindowType.width = " + videoWindowType.width
                + ", videoWindowType.height = " + videoWindowType.height);

        try {
            mService.setDisplayWindow(videoWindowType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Getter function for information of signal of main input source.
     * @return VideoInfo the picture information of signal of main input source
     */
    public VideoInfo getVideoInfo() {
        VideoInfo videoInfo = null;

        try {
            // Only RemoteException is caught, so a null VideoInfo from the service throws
            // NullPointerException in the log line. On RemoteException the result is null.
            videoInfo = mService.getVideoInfo();
            Log.d(TAG, "getVideoInfo, return VideoInfo videoInfo.frameRate = "
                    + videoInfo.frameRate
                    + ", videoInfo.hResolution = " + videoInfo.hResolution
                    + ", videoInfo.modeIndex = " + videoInfo.modeIndex
                    + ", videoInfo.vResolution = " + videoInfo.vResolution);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return videoInfo;
    }

    /**
     * Sets color range by specific the given parameter.
     *
     * @param value the value of color range
     * @return true when success, false when fail
     */
    public boolean setColorRange(byte value) {

        Log.d(TAG, "setAtvChannel(), paras value = " + value);
        boolean result = false;
        try {
            result = mService.setColorRange(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Getter for Color range of picture item on device screen.
     * @return the color range of the picture item
     */
    public byte getColorRange() {
        // -1 marks a failed call.
        byte ret = -1;
        try {
            ret = mService.getColorRange();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getColorRange(), return byte " + ret);
        return ret;
    }

    /**
     * Applies film mode setting for application developers.
     * The film mode is used to get more clear picture when in playing video
     *
     * @param eMode
     *            value of film mode to be set
     * @return true when success, false when fail
     * @deprecated
     * @see #FILM_MODE_OFF
     * @see #FILM_MODE_ON
     */
    @Deprecated
    public boolean setFilmMode(Film.EnumFilm eMode) {
        Log.d(TAG, "setFilmMode(), paras eMode = " + eMode);
        // The setter sends ordinal() while getFilmMode matches on getValue(). A round trip returns
        // the same constant only while each EnumFilm's ordinal equals its value.
        return setFilm(eMode.ordinal());
    }

    /**
     * Getter function for the film mode value of the device.
     *
     * @return the film mode value
     * @deprecated
     * @see #FILM_MODE_OFF
     * @see #FILM_MODE_ON
     */
    @Deprecated
    public Film.EnumFilm getFilmMode() {
        Film.EnumFilm result = null;
        Log.d(TAG, "getFilmMode()");
        Film.EnumFilm[] eType = Film.EnumFilm.values();

        // getFilm is called once per enum entry. On failure getFilm returns 0, which matches the
        // entry whose value is 0, if there is one. No match returns null.
        for (Film.EnumFilm type: eType) {
            if (type.getValue() == getFilm()) {
                result = type;
                Log.d(TAG, "getFilmMode(), return EnumFilm " + result);
                break;
            }
        }
        return result;
    }

    /**
     * Change with {@link #setFilmMode(Film.EnumFilm)}.
     * @see #setFilmMode(Film.EnumFilm)
     * @param filmMode
     * @return
     */
    public boolean setFilm(int filmMode) {
        Log.d(TAG, "setFilm(), paras filmMode = " + filmMode);
        boolean result = false;
        try {
            result = mService.setFilmMode(filmMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Change with {@link #getFilmMode()}
     * @see #getFilmMode()
     * @return
     */
    public int getFilm() {
        Log.d(TAG, "getFilm()");
        // 0 on failure equals FILM_MODE_OFF.
        int result = 0;
        try {
            result = mService.getFilmMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This functions is for enable DLC (Dynamic Luma Control).
     */
    public boolean enableDlc() {
        boolean bRet = false;
        try {
            bRet = mService.enableDlc();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "enableDlc() return = " + bRet);
        return bRet;
    }

    /**
     * This function is for disable DLC (Dynamic Luma Control).
     */
    public boolean disableDlc() {
        boolean bRet = false;
        try {
            bRet = mService.disableDlc();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "disableDlc() return = " + bRet);
        return bRet;
    }

    /**
     * This function is for check if DLC (Dynamic Luma Control) is enable.
     */
    public boolean isDlcEnabled() {
        boolean bRet = false;
        try {
            bRet = mService.isDlcEnabled();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "isDlcEnabled() return = " + bRet);
        return bRet;
    }

    /**
     * This functions is for enable DCC (Dynamic Contrast Control).
     */
    public boolean enableDcc() {
        boolean bRet = false;
        try {
            bRet = mService.enableDcc();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "enableDcc() return = " + bRet);
        return bRet;
    }

    /**
     * This functions is for disable DCC (Dynamic Contrast Control).
     */
    public boolean disableDcc() {
        boolean bRet = false;
        try {
            bRet = mService.disableDcc();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "disableDcc() return = " + bRet);
        return bRet;
    }

    /**
     * This functions is for check if DCC (Dynamic Contrast Control) is enabled.
     */
    public boolean isDccEnabled() {
        boolean bRet = false;
        try {
            bRet = mService.isDccEnabled();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "isDccEnabled() return = " + bRet);
        return bRet;
    }

    /**
     * This functions is for enable DBC (Dynamic Backlight Control).
     */
    public boolean enableDbc() {
        boolean bRet = false;
        try {
            bRet = mService.enableDbc();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "enableDbc() return = " + bRet);
        return bRet;
    }

    /**
     * This functions is for disable DBC (Dynamic Backlight Control).
     */
    public boolean disableDbc() {
        boolean bRet = false;
        try {
            bRet = mService.disableDbc();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "disableDbc() return = " + bRet);
        return bRet;
    }

    /**
     * This functions is for check if DBC (Dynamic Backlight Control) is enabled.
     */
    public boolean isDbcEnabled() {
        boolean bRet = false;
        try {
            bRet = mService.isDbcEnabled();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "isDbcEnabled() return = " + bRet);
        return bRet;
    }

    /**
     * Sets equipment item value for application developers.
     *
     * @param eIndex the type of picture item
     * @param value the value that will be set by the type
     * @param input the type of input source
     * @return true when success, false when fail.
     * @deprecated
     * @see #PICTURE_BACKLIGHT
     * @see #PICTURE_BRIGHTNESS
     * @see #PICTURE_CONTRAST
     * @see #PICTURE_SHARPNESS
     * @see #PICTURE_SATURATION
     * @see #PICTURE_HUE
     */
    @Deprecated
    public boolean setVideoItemByInputSource(EnumVideoItem eIndex, int value, TvOsType.EnumInputSource input) {
        Log.d(TAG, "setVideoItem(), paras eIndex = " + eIndex + ", value = " + value + ", input = "
                + input);
        // Both the item and the input source go over as ordinals, so EnumVideoItem and
        // TvOsType.EnumInputSource must keep their declaration order in line with the numbering
        // the service expects.
        return setVideoItemByInputSource(eIndex.ordinal(), value, input.ordinal());
    }

    /**
     * Getter function for the value of some type of picture in some input source.
     *
     * @param eIndex the type of picture item
     * @param input the type of input source
     * @return the value of the picture item, -1 when fail
     * @deprecated
     * @see #PICTURE_BACKLIGHT
     * @see #PICTURE_BRIGHTNESS
     * @see #PICTURE_CONTRAST
     * @see #PICTURE_SHARPNESS
     * @see #PICTURE_SATURATION
     * @see #PICTURE_HUE
     */
    @Deprecated
    public int getVideoItemByInputSource(EnumVideoItem eIndex, TvOsType.EnumInputSource input) {
        Log.d(TAG, "getVideoItem(), paras eIndex = " + eIndex + ", input = " + input);
        // Same ordinal rule as the setter above.
        return getVideoItemByInputSource(eIndex.ordinal(), input.ordinal());
    }

    /**
     * Change with {@link #setVideoItemByInputSource(EnumVideoItem, int, TvOsType.EnumInputSource)}
     * @param pictureItem
     * @param value
     * @param inputSrc
     * @see #setVideoItemByInputSource(EnumVideoItem, int, TvOsType.EnumInputSource)
     * @return
     */
    public boolean setVideoItemByInputSource(int pictureItem, int value, int inputSrc) {
        Log.d(
                TAG,
                "setVideoItemByInputSource(), paras pictureItem = " + pictureItem + ", value = "
                        + value + ", inputSrc = " + inputSrc);

        boolean bRet = false;
        try {
            bRet = mService.setVideoItemByInputSource(pictureItem, value, inputSrc);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "setVideoItemByInputSource() return = " + bRet);
        return bRet;
    }

    /**
     * Change with {@link #getVideoItemByInputSource(EnumVideoItem, TvOsType.EnumInputSource)}
     * @param pictureItem
     * @param inputSrc
     * @see #getVideoItemByInputSource(EnumVideoItem, TvOsType.EnumInputSource)
     * @return
     */
    public int getVideoItemByInputSource(int pictureItem, int inputSrc) {
        Log.d(TAG, "getVideoItemByInputSource(), paras pictureItem = " + pictureItem
                + ", inputSrc = " + inputSrc);

        // -1 marks a failed call.
        int iRet = -1;
        try {
            iRet = mService.getVideoItemByInputSource(pictureItem, inputSrc);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "getVideoItem(), return int = " + iRet);
        return iRet;
    }

    /**
     * Enables the backlight of the device.
     */
    public void enableBacklight() {
        Log.d(TAG, "enableBacklight");
        try {
            mService.enableBacklight();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disables the backlight of the device .
     */
    public void disableBacklight() {
        Log.d(TAG, "disableBacklight");
        try {
            mService.disableBacklight();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the output resolution of device.
     *
     * @param resloution
     *            the resolution to be set.
     */
    public void SetResolution(byte resloution) {
        Log.d(TAG, "SetResolution() resolution = " + resloution);

        try {
            // The byte is passed to the service unchanged; the method gives no result, so a
            // failure is only printed.
            mService.setResolution(resloution);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Getter for the output resolution.
     *
     * @return the output resolution
     */
    public byte GetResloution() {
        // 0 on failure.
        byte bRet = 0;
        try {
            bRet = mService.getResolution();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "GetResloution() return = " + bRet);
        return bRet;
    }

    /**
     * Sets the output reproduce rate of the device.
     *
     * @param rate the refresh rate of the device
     */
    public void SetReproduce(int rate) {
        Log.d(TAG, "SetReproduce()");
        try {
            // Passed on unchanged; failures are only printed.
            mService.setReproduceRate(rate);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Getter function for the output reproduce rate of device.
     *
     * @return rate the value of output reproduce rate
     */
    public int GetReproduce() {
        // Same service call as getReproduceRate; 0 on failure.
        int iRet = 0;
        try {
            iRet = mService.getReproduceRate();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "GetReproduce() return = " + iRet);
        return iRet;
    }

    /**
     * This function will set MEMC level by param
     * @param interfaceCommand
     * @return true<br>
     *              false<br>
     */
    public boolean setMEMCMode(String interfaceCommand) {
        boolean bRet = false;
        try {
            bRet = mService.setMEMCMode(interfaceCommand);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "setMEMCMode() return = " + bRet);
        return bRet;
    }

    /**
     * Generates a test pattern.
     * @param patternMode the pattern mode
     * @param classTestPattern The test pattern data.
     */
    public void generateTestPattern(int patternMode, TestPattern classTestPattern){
        Log.d(TAG, "generateTestPattern");
        try {
            mService.generateTestPattern(patternMode, classTestPattern);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets the PC mode information of the current input source.
     * @return the PC mode information, null when fail
     */
    public int[] getPcModeInfo() {
        Log.d(TAG, "getPcModeInfo()");
        int[] pModeInfo = null;
        try {
            pModeInfo = mService.getPcModeInfo();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return pModeInfo;
    }

    /**
     * Getter the width and height of panel resolution.
     *
     * @return the width and height of panel resolution
     */
    public PanelProperty getPanelWidthHeight() {
        PanelProperty panelProperty = null;
        try {
            // Only RemoteException is caught, so a null PanelProperty throws NullPointerException
            // in the log line.
            panelProperty = mService.getPanelWidthHeight();
            Log.d(TAG, "get Panel Width = " + panelProperty.width + " Height = "
                    + panelProperty.height);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return panelProperty;
    }
    /**
     * Applies demo mode of chip for application developers.
     *
     * @param enMweType A demo mode for application developers.<br>
     *
     * @see #MWE_DEMO_MODE_OFF,
     * @see #MWE_DEMO_MODE_OPTIMIZE,
     * @see #MWE_DEMO_MODE_ENHANC,
     * @see #MWE_DEMO_MODE_SIDE_BY_SIDE,
     * @see #MWE_DEMO_MODE_DYNAMICCOMPARE,
     * @see #MWE_DEMO_MODE_CENTERBASEDSCALE,
     * @see #MWE_DEMO_MODE_MOVEALON,
     * @see #MWE_DEMO_MODE_GOLDENEYES,
     * @see #MWE_DEMO_MODE_TRUE_COLOR_ANALYSIS_ASCENSION,
     * @see #MWE_DEMO_MODE_LED_BACKLIGHT_CONTROL,
     * @see #MWE_DEMO_MODE_HIGH_SPEED_MOVEMENT_PROCESSINGF,
     * @see #MWE_DEMO_MODE_SQUAREMOVE,
     * @see #MWE_DEMO_MODE_CUSTOMER1,
     * @see #MWE_DEMO_MODE_CUSTOMER2,
     * @see #MWE_DEMO_MODE_CUSTOMER3,
     * @see #MWE_DEMO_MODE_CUSTOMER4,
     * @see #MWE_DEMO_MODE_CUSTOMER5,
     * @see #MWE_DEMO_MODE_CUSTOMER6,
     * @see #MWE_DEMO_MODE_CUSTOMER7,
     * @see #MWE_DEMO_MODE_CUSTOMER8
     * @deprecated
     */
    @Deprecated
    public void setDemoMode(MweType.EnumMweType enMweType) {
        Log.d(TAG, "setDemoMode() MweType = " + enMweType);
        // Sends the ordinal, so EnumMweType's order must match the MWE_DEMO_MODE_* numbers, which
        // run from 0 to 19 without gaps.
        setMWEDemoMode(enMweType.ordinal());
    }

    /**
     * Gets current the demo mode of the device include the optimize mode,
     * enhance mode, dynamic contrast mode and so on. For its value, please
     * refer to the setDemoMode method.
     *
     * @return Current demo mode for application developers.
     * @deprecated
     */
    @Deprecated
    public MweType.EnumMweType getDemoMode() {
        // getMWEDemoMode is used as an index into EnumMweType.values(), and a value outside the
        // array throws ArrayIndexOutOfBoundsException. On failure the index falls back to
        // MWE_DEMO_MODE_OFF, which is 0.
        return MweType.EnumMweType.values()[getMWEDemoMode()];
    }

    /**
     * Change with {@link #setDemoMode(MweType.EnumMweType)}.
     * @see #setDemoMode(MweType.EnumMweType)
     * @param demoMode
     */
    public void setMWEDemoMode(int demoMode) {
        Log.d(TAG, "setMWEDemoMode(), paras demoMode = " + demoMode);
        try {
            mService.setDemoMode(demoMode);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets demo mode for demo types.
     * @return int of current demon mode.
     */
    public int getMWEDemoMode() {
        int eMweType = MWE_DEMO_MODE_OFF;
        try {
            eMweType = mService.getDemoMode();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return eMweType;
    }

    /**
     * Applies chip to support 4k2k mode.Use the bEn parameter to
     * set/disable 4k2k mode
     * @param bEn value for on or off of 4k2k.
     */
    public boolean is4K2KMode(boolean bEn) {
        boolean bRet = false;
        try {
            // bEn is forwarded unchanged and the service's answer is returned; the result is false
            // on RemoteException.
            bRet = mService.is4K2KMode(bEn);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "is4K2KMode() return = " + bRet);
        return bRet;
    }

    public int getReproduceRate() {
        int iRet = 0;
        try {
            iRet = mService.getReproduceRate();
            // Same service call as GetReproduce; 0 on failure.
            Log.d(TAG, "getReproduceRate return = " + iRet);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return iRet;
    }

    public void setUClearStatus(boolean bFlag) {
        Log.d(TAG, "setUClearStatus bFlag = " + bFlag);
        try {
            mService.setUClearStatus(bFlag);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public boolean isUClearOn() {
        boolean bRet = false;
        try {
            bRet = mService.isUClearOn();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "isUClearOn return " + bRet);
        return bRet;
    }

    public boolean enableXvyccCompensation(boolean bEn, int eWin) {
        Log.d(TAG, "enableXvyccCompensation bEn = " + bEn + " eWin = " + eWin);
        boolean bRet = false;
        try {
            bRet = mService.enableXvyccCompensation(bEn, eWin);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "enableXvyccCompensation return = " + bRet);
        return bRet;
    }

    public boolean setxvYCCEnable(boolean bEn, int eMode) {
        Log.d(TAG, "setxvYCCEnable bEn = " + bEn + " eMode = " + eMode);
        boolean bRet = false;
        try {
            bRet = mService.setxvYCCEnable(bEn, eMode);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "setxvYCCEnable return = " + bRet);
        return bRet;
    }

    public boolean getxvYCCEnable() {
        boolean bRet = false;
        try {
            bRet = mService.getxvYCCEnable();
            Log.d(TAG, "getxvYCCEnable return = " + bRet);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    public int getHDMIColorFormat() {
        int iRet = 0;
        try {
            iRet = mService.getHDMIColorFormat();
            Log.d(TAG, "getHDMIColorFormat return = " + iRet);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return iRet;
    }

    /**
     * set dynamic backlight thread sleep state by bFlag
     * @param bFlag
     */
    public void setDynamicBackLightThreadSleep(boolean bFlag) {
        Log.d(TAG, "setDynamicBackLightThreadSleep bFlag = " + bFlag);
        try {
            // Forwards to the service's forceThreadSleep.
            mService.forceThreadSleep(bFlag);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * set local dimming status
     * @param bOffFlag
     * @return
     */
    public boolean turnOffLocalDimmingBacklight(boolean bOffFlag) {
        Log.d(TAG, "turnOffLocalDimmingBacklight bOffFlag = " + bOffFlag);
        boolean bRet = false;
        try {
            // false on RemoteException, the same as a refused request.
            bRet = mService.turnOffLocalDimmingBacklight(bOffFlag);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * set mfc mode
     * @param eMode
     */
    public void setMfcMode(int eMode) {
        Log.d(TAG, "setMfcMode(), paras eMode = " + eMode);
        try {
            // The method returns nothing; a failure is only printed.
            mService.setMfcMode(eMode);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Is zoom suport by current project.
     *
     * @return
     *         true is can use.<br>
     *         false is unsupported.
     */
    public boolean isSupportedZoom() {
        boolean bRet = false;
        try {
            bRet = mService.isSupportedZoom();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Set the black and white.
     *
     * @param stUltraBlackWhite Black and White data structure.
     * @return
     *         true is set successfully.<br>
     *         false is set fail.
     */
    public boolean setUltraBlackWhite(UltraBlackWhite stUltraBlackWhite) {
        Log.d(TAG, "setUltraBlackWhite");
        boolean bRet = false;
        try {
            bRet = mService.setUltraBlackWhite(stUltraBlackWhite);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Get the black and white.
     *
     * @return  Black and White data structure.
     */
    public UltraBlackWhite getUltraBlackWhite() {
        UltraBlackWhite stUltraBlackWhite = null;
        Log.d(TAG, "getUltraBlackWhite");
        try {
            // Only RemoteException is caught, so a null UltraBlackWhite throws
            // NullPointerException in the log line.
            stUltraBlackWhite = mService.getUltraBlackWhite();
            Log.d(TAG, "UltraBlackLevel = " + stUltraBlackWhite.ultraBlackLevel +
                    "UltraWhiteLevel" +stUltraBlackWhite.ultraWhiteLevel);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return stUltraBlackWhite;
    }

    /**
     * Gets list of video aspect ratio which depends on input
     * source.
     *
     * @return the array of video aspect ratio
     */
    public boolean[] getAspectRationList() {
        boolean[] result = null;
        try {
            // null on failure; callers must check before indexing.
            result = mService.getAspectRationList();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Getter function for count of supported screen resolution.
     *
     * @return the resolution count
     */
    public int getSupportedTimingListCount() {
        int returnResault = 0;
        try {
            // 0 on failure, so a failed call and an empty list look the same.
            returnResault = mService.getSupportedTimingListCount();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return returnResault;
    }

    /**
     * current supported timing index
     * @return current supported timing index
     */
    public int getCurrentTimingId() {
        int returnResault = 0;
        try {
            returnResault = mService.getCurrentTimingId();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return returnResault;
    }

    /**
     * Getter function for supported screen resolution list.
     *
     * @return the list of supported resolution
     */
    public TimingInfo[] getSupportedTimingList() {
        TimingInfo[] result = null;
        try {
            // null on failure, not an empty array.
            result = mService.getSupportedTimingList();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Checks if 3D tv is plug in.
     *
     * @return
     *
     * true: yes<br>
     * false: no
     *
     */
    public boolean is3DTVPlugedIn() {
        boolean result = false;
        try {
            result = mService.is3DTVPlugedIn();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public int getMfcLevel() {
        int result = 0;
        try {
            // 0 on failure, which equals MFC_LEVEL_OFF.
            result = mService.getMfcLevel();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public void setMfcLevel(int mfcLevel) {
        try {
            mService.setMfcLevel(mfcLevel);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public void selectWindow(int windowType) {
        try {
            mService.selectWindow(windowType);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public void setWindowVisible() {
        try {
            mService.setWindowVisible();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    public void setWindowInvisible() {
        try {
            mService.setWindowInvisible();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Getter for the type device of HDR attributes value.
     * HDR: High Dynamic Range, is the technology here for
     * getting a state of attribute and the value.
     * @param attribute attribute type
     *          {@link #HDR_OPEN_ATTRIBUTES}, {@link #HDR_DOLBY_ATTRIBUTES}
     *  @param win the window main or sub
     *          {@link #VIDEO_MAIN_WINDOW}, {@link #VIDEO_SUB_WINDOW}
     * @return attribute value
     */
    public HdrAttribute getHdrAttributes(int attribute, int win) {
        Log.d(TAG, "getHdrAttributes");
        HdrAttribute hdrAttributes = null;
        try {
            // null on failure; callers must check before reading attributes.
            hdrAttributes = mService.getHdrAttributes(attribute, win);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return hdrAttributes;
    }

    /**
     * Sets HDR of the picture item attributes value.
     * Attribute value is identified by the attribute and win.
     * @param attribute attribute type
     *          {@link #HDR_OPEN_ATTRIBUTES}, {@link #HDR_DOLBY_ATTRIBUTES}
     * @param win the window main or sub
     *          {@link #VIDEO_MAIN_WINDOW}, {@link #VIDEO_SUB_WINDOW}
     * Level value
     *          {@link #HDR_OPEN_LEVEL_LOW}, {@link #HDR_OPEN_LEVEL_MIDDLE}, {@link #HDR_OPEN_LEVEL_HIGH}
     *          {@link #HDR_DOLBY_LEVEL_VIVID}, {@link #HDR_DOLBY_LEVEL_OFF}
     * @return true for success, false for failure
     */
    public boolean setHdrAttributes(int attribute, int win, int value) {
        Log.d(TAG, "setHdrAttributes");
        boolean bRet = false;
        try {
            // false both on failure and when the service refuses the value.
            bRet = mService.setHdrAttributes(attribute, win, value);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Applies hsb value
     * @param value
     * @param win
     * @param type
     * @return
     */
    public boolean setAdvanceColor(int value, int win, int type) {
        boolean bRet = false;
        try {
            bRet = mService.setAdvanceColor(value, win, type);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Enables or disables hsb.
     * @param isEnable
     * @return
     */
    public boolean setAdvanceColorEnable(boolean isEnable) {
        boolean bRet = false;
        try {
            bRet = mService.setAdvanceColorEnable(isEnable);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Gets the hsb value for the input hsb type.
     * @param type the hsb type
     * @return the hsb values
     */
    public int[] getAdvanceColor(int type) {
        int[] value = null;
        try {
            // null on failure; the same holds for the other int[] getters below.
            value = mService.getAdvanceColor(type);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Gets whether the hsb is enable or disable.
     * @return true is enable, false is disable.
     */
    public boolean getAdvanceColorEnable() {
        boolean value = false;
        try {
            value = mService.getAdvanceColorEnable();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Gets the initialized hsb values.
     * @return the value of hsb initialized
     */
    public int[] getAdvanceColorIniSetting() {
        int[] value = null;
        try {
            value = mService.getAdvanceColorIniSetting();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Resets the hsb values.
     * @return true is reset success, false is reset unsuccessful.
     */
    public boolean resetAdvanceColor() {
        boolean bRet = false;
        try {
            bRet = mService.resetAdvanceColor();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Applies gamma value
     * @param value
     * @param gammaType
     * @return
     */
    public boolean setGamma(int value, int gammaType) {
        boolean bRet = false;
        try {
            bRet = mService.setGamma(value, gammaType);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Applies ire value
     * @param ire
     * @return
     */
    public boolean setIrePattern(int ire) {
        boolean bRet = false;
        try {
            bRet = mService.setIrePattern(ire);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Enables gamma
     * @param isEnable
     * @return
     */
    public boolean setGammaEnable(boolean isEnable) {
        boolean bRet = false;
        try {
            bRet = mService.setGammaEnable(isEnable);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    public int[] getGamma(int gammaType) {
        int[] value = null;
        try {
            value = mService.getGamma(gammaType);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Gets if gamma is enable or disable
     * @return
     */
    public boolean getGammaEnable() {
        boolean value = false;
        try {
            value = mService.getGammaEnable();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public int[] getGammaIniSetting() {
        int[] value = null;
        try {
            value = mService.getGammaIniSetting();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public boolean resetGamma() {
        boolean bRet = false;
        try {
            bRet = mService.resetGamma();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Get SWDR information totally including SWDR types and level of each type.
     * @return SWDR information totally
     */
    public SwdrLevel getSwdrInfo() {
        Log.d(TAG, "getSwdrInfo");
        SwdrLevel swdrLevel = null;
        try {
            // null on failure.
            swdrLevel = mService.getSwdrInfo();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return swdrLevel;
    }

    /**
     * Sets the SWDR level.
     * @param swdrIndex the SWDR level index.
     * @param enWin the window.
     * @return true for success, false for failure
     */
    public boolean setSwdrLevel(int swdrIndex,int enWin) {
        Log.d(TAG, "setSwdrLevel");
        boolean bRet = false;
        try {
            bRet = mService.setSwdrLevel(swdrIndex, enWin);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Gets the SWDR level information.
     * @return SWDR level information.
     */
    public SwdrLevel getSwdrLevel() {
        Log.d(TAG, "getSwdrLevel");
        SwdrLevel swdrLevel = null;
        try {
            // null on failure.
            swdrLevel = mService.getSwdrLevel();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return swdrLevel;
    }

    private class EventHandler extends Handler {
        /**
         * Ties dispatch to the looper chosen in the constructor.
         */
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both ranges use strict bounds. Conflict events cover codes 1 to 998 and video status
            // events cover 1001 to 1998. Codes 0, 999, 1000, 1999 and anything outside both blocks
            // are dropped without notice. A new event code must sit strictly between the START and
            // END of its group, or no listener will ever see it.
            if ((msg.what > TVPICTURE_EVENT_CONFLICT_START)
                    && (msg.what < TVPICTURE_EVENT_CONFLICT_END)) {
                // Listeners run on the handler's looper thread while the list lock is held. The
                // loop walks a snapshot of the copy-on-write list, so a listener may register or
                // unregister from inside its callback; the change shows from the next event on. A
                // listener that blocks here also blocks registration from other threads.
                synchronized (mConflictEventListeners) {
                    // Listeners are called in registration order, and the callbacks' return values
                    // are ignored. A listener registered twice is called twice.
                    for (OnConflictEventListener l: mConflictEventListeners) {
                        l.onConflictEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            } else if ((msg.what > TVPICTURE_EVENT_VIDEO_STATUS_START)
                    && (msg.what < TVPICTURE_EVENT_VIDEO_STATUS_END)) {
                // Same locking and ordering rules as the conflict branch above; a video status
                // listener may change the list from inside its callback too.
                synchronized (mVideoStatusEventListeners) {
                    for (OnVideoStatusEventListener l: mVideoStatusEventListeners) {
                        l.onVideoStatusEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            }
        }
    }
}
