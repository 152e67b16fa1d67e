/*
 * Wraps the remote TvCa service for app code. A lazily built singleton looks up the service,
 * forwards each query or command as a binder call, and registers itself as an event client. Every
 * wrapper logs, calls mService and, on RemoteException, prints the trace and returns 0, false or
 * null, so a failed call looks like an empty or zero result. Events arrive in onEvent on a binder
 * thread and are copied into a Message. That Message is posted to an EventHandler on the creating
 * thread's looper, or on the main looper if that thread has none. handleMessage first gives each
 * code to the typed listener list whose numeric range contains it, then to the deprecated
 * CaManager.OnCaEventListener list by exact code.
 */
package com.telteren.android.tv;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.telteren.android.tvapi.common.exception.TvCommonException;
import com.telteren.android.tvapi.dtv.common.CaManager;
import com.telteren.android.tvapi.dtv.vo.CACardSNInfo;
import com.telteren.android.tvapi.dtv.vo.CARatingInfo;
import com.telteren.android.tvapi.dtv.vo.CaACListInfo;
import com.telteren.android.tvapi.dtv.vo.CaDetitleChkNums;
import com.telteren.android.tvapi.dtv.vo.CaEmailContentInfo;
import com.telteren.android.tvapi.dtv.vo.CaEmailHeadInfo;
import com.telteren.android.tvapi.dtv.vo.CaEmailHeadsInfo;
import com.telteren.android.tvapi.dtv.vo.CaEmailSpaceInfo;
import com.telteren.android.tvapi.dtv.vo.CaEntitleIDs;
import com.telteren.android.tvapi.dtv.vo.CaFeedDataInfo;
import com.telteren.android.tvapi.dtv.vo.CaIPPVProgramInfos;
import com.telteren.android.tvapi.dtv.vo.CaLockService;
import com.telteren.android.tvapi.dtv.vo.CaOperatorChildStatus;
import com.telteren.android.tvapi.dtv.vo.CaOperatorIds;
import com.telteren.android.tvapi.dtv.vo.CaOperatorInfo;
import com.telteren.android.tvapi.dtv.vo.CaServiceEntitles;
import com.telteren.android.tvapi.dtv.vo.CaSlotIDs;
import com.telteren.android.tvapi.dtv.vo.CaSlotInfo;
import com.telteren.android.tvapi.dtv.vo.CaStartIPPVBuyDlgInfo;
import com.telteren.android.tvapi.dtv.vo.CaStopIPPVBuyDlgInfo;
import com.telteren.android.tvapi.dtv.vo.CaWorkTimeInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Because it extends IEventClient.Stub, the instance itself is the binder object passed to
 * addClient and removeClient. The service calls back into onEvent on it.
 */
public class TvCaManager extends IEventClient.Stub {
    private static final String TAG = "TvCaManager";
    /**
     * Static and set only by the constructor, from one of two lookup paths. Every wrapper method
     * and finalize call through this one reference.
     */
    private static ITvCa mService = null;
    /**
     * Declared volatile so that the unlocked test in getInstance sees a fully built instance when
     * another thread built it.
     */
    static volatile TvCaManager mInstance = null;

    /**
     * Served only by the switch in handleMessage, matched by exact code. It sits alongside the
     * typed lists, so one event can reach both a typed listener and a deprecated one.
     */
    @Deprecated
    private CopyOnWriteArrayList<CaManager.OnCaEventListener> mCaListeners = new CopyOnWriteArrayList<CaManager.OnCaEventListener>();

    /**
     * There is one list per event family, and handleMessage picks the list by the range of
     * msg.what. Registration, removal and dispatch all lock the list object itself.
     */
    private CopyOnWriteArrayList<OnIppvDialogEventListener> mIppvDialogEventListeners = new CopyOnWriteArrayList<OnIppvDialogEventListener>();
    private CopyOnWriteArrayList<OnEmailEventListener>      mEmailEventListeners      = new CopyOnWriteArrayList<OnEmailEventListener>();
    private CopyOnWriteArrayList<OnMessageEventListener>    mMessageEventListeners    = new CopyOnWriteArrayList<OnMessageEventListener>();
    private CopyOnWriteArrayList<OnRequestEventListener>    mRequestEventListeners    = new CopyOnWriteArrayList<OnRequestEventListener>();
    private CopyOnWriteArrayList<OnEntitleEventListener>    mEntitleEventListeners    = new CopyOnWriteArrayList<OnEntitleEventListener>();
    private CopyOnWriteArrayList<OnDetitleEventListener>    mDetitleEventListeners    = new CopyOnWriteArrayList<OnDetitleEventListener>();
    private CopyOnWriteArrayList<OnLockEventListener>       mLockEventListeners       = new CopyOnWriteArrayList<OnLockEventListener>();
    private CopyOnWriteArrayList<OnOtaEventListener>        mOtaEventListeners        = new CopyOnWriteArrayList<OnOtaEventListener>();

    /**
     * Stays null only when neither the current nor the main looper exists. onEvent then drops
     * every event.
     */
    private EventHandler mHandler = null;

    private TvCaManager() throws TvCommonException {
        // There are two lookup paths: through TvServiceBinder when it reports that binding is
        // needed, or directly from ServiceManager under the name "tv". Both end by fetching the
        // TvCa sub-service with getTvCa.
        if (true == TvServiceBinder.isNeedBindService()) {
            ITvService srv = TvServiceBinder.getTvService();

            if (srv == null) {
                Log.e(TAG, "TvService doesn't exist!!");
                throw new TvCommonException("TvService doesn't exist.");
            }

            // A RemoteException here is printed and, like a missing service, throws
            // TvCommonException, so getInstance returns null and a later call tries again.
            try {
                mService = srv.getTvCa();
            } catch (RemoteException e) {
                 e.printStackTrace();
                 throw new TvCommonException("TvCa lookup failed.");
            }
        } else {
            IBinder b = ServiceManager.getService("tv");

            if (b == null) {
                Log.e(TAG, "TvService doesn't exist!!");
                throw new TvCommonException("TvService doesn't exist.");
            }

            try {
                // asInterface wraps the raw binder in an ITvService proxy before the TvCa
                // sub-service is fetched from it.
                mService = ITvService.Stub.asInterface(b).getTvCa();
            } catch (RemoteException e) {
                 e.printStackTrace();
                 throw new TvCommonException("TvCa lookup failed.");
            }
        }

        Looper looper;

        // Prefers the calling thread's looper. Callbacks therefore run on whichever thread first
        // built the instance, if that thread has a looper; otherwise they run on the main looper.
        if ((looper = Looper.myLooper()) != null) {
            mHandler = new EventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mHandler = new EventHandler(looper);
        } else {
            mHandler = null;
        }

        try {
            // Registers this stub for events only after mHandler is set, so an early event has a
            // handler to go to. A RemoteException here is only printed: the instance is still
            // returned, but the service never learned of it.
            mService.addClient(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the TV service cannot be found or fails, so callers must check the result.
     * Because mInstance stays null after a failure, the next call tries to build the instance again.
     */
    public static TvCaManager getInstance() {
        // Double-checked locking. The unlocked test skips the lock once the instance exists, and
        // the second test under the class lock stops two threads that both saw null from each
        // building an instance.
        if (mInstance == null) {
            synchronized (TvCaManager.class) {
                if (mInstance == null) {
                    try {
                        mInstance = new TvCaManager();
                    } catch (TvCommonException e) {
                         e.printStackTrace();

                         return null;
                    }
                }
            }
        }

        return mInstance;
    }

    /**
     * Event codes come in blocks of 1000. Each block's START and END are exclusive bounds used by
     * handleMessage, and each public code is START plus a small offset. For example,
     * TVCA_SHOW_PROGRESS_STRIP is 2000 + 5 = 2005, which lies strictly inside (2000, 2999) and so
     * reaches the message listeners.
     */
    private static final int TVCA_IPPV_DIALOG_EVENT_START = 0;
    public static final int TVCA_IPPV_SHOW_BUY_DIALOG = TVCA_IPPV_DIALOG_EVENT_START + 1;
    public static final int TVCA_IPPV_HIDE_DIALOG = TVCA_IPPV_DIALOG_EVENT_START + 2;
    private static final int TVCA_IPPV_DIALOG_EVENT_END = 999;

    /**
     * A new email code must stay between 1001 and 1998. The value 1000 or 1999 would match no
     * range and reach only the switch.
     */
    private static final int TVCA_EMAIL_EVENT_START = 1000;
    public static final int TVCA_EMAIL_NOTIFY_ICON = TVCA_EMAIL_EVENT_START + 1;
    private static final int TVCA_EMAIL_EVENT_END = 1999;

    private static final int TVCA_OSD_MESSAGE_EVENT_START = 2000;
    public static final int TVCA_SHOW_OSD_MESSAGE = TVCA_OSD_MESSAGE_EVENT_START + 1;
    public static final int TVCA_HIDE_OSD_MESSAGE = TVCA_OSD_MESSAGE_EVENT_START + 2;
    public static final int TVCA_SHOW_BUY_MESSAGE = TVCA_OSD_MESSAGE_EVENT_START + 3;
    public static final int TVCA_SHOW_FINGER_MESSAGE = TVCA_OSD_MESSAGE_EVENT_START + 4;
    public static final int TVCA_SHOW_PROGRESS_STRIP = TVCA_OSD_MESSAGE_EVENT_START + 5;
    private static final int TVCA_OSD_MESSAGE_EVENT_END = 2999;

    private static final int TVCA_REQUEST_EVENT_START = 3000;
    public static final int TVCA_REQUEST_FEEDING = TVCA_REQUEST_EVENT_START + 1;
    public static final int TVCA_ACTION_REQUEST = TVCA_REQUEST_EVENT_START + 2;
    private static final int TVCA_REQUEST_EVENT_END = 3999;

    private static final int TVCA_ENTITLE_EVENT_START = 4000;
    public static final int TVCA_ENTITLE_CHANGED = TVCA_ENTITLE_EVENT_START + 1;
    private static final int TVCA_ENTITLE_EVENT_END = 4999;

    private static final int TVCA_DETITLE_EVENT_START = 5000;
    public static final int TVCA_DETITLE_RECEIVED = TVCA_DETITLE_EVENT_START + 1;
    private static final int TVCA_DETITLE_EVENT_END = 5999;

    private static final int TVCA_LOCK_EVENT_START = 6000;
    public static final int TVCA_LOCK_SERVICE = TVCA_LOCK_EVENT_START + 1;
    public static final int TVCA_UNLOCK_SERVICE = TVCA_LOCK_EVENT_START + 2;
    private static final int TVCA_LOCK_EVENT_END = 6999;

    private static final int TVCA_OTA_EVENT_START = 7000;
    public static final int TVCA_OTA_STATE = TVCA_OTA_EVENT_START + 1;
    private static final int TVCA_OTA_EVENT_END = 7999;

    /**
     * Like every object-returning wrapper below, this yields null when the binder call throws.
     * Null can therefore mean either no data or a failed call.
     */
    public CACardSNInfo CaGetCardSN() {
        Log.d(TAG, "CaGetCardSN()");

        CACardSNInfo ret = null;
        try {
            ret = mService.CaGetCardSN();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * The service's int is narrowed to short, so values above 32767 wrap; for example, 65535
     * becomes -1. After a RemoteException the result stays 0, which the caller cannot tell apart
     * from a real 0.
     */
    public short CaChangePin (String pbyOldPin, String pbyNewPin) {
        Log.d(TAG, "CaChangePin()");

        short ret = 0;
        try {
            ret = (short) mService.CaChangePin(pbyOldPin, pbyNewPin);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Only the rating is logged, not the PIN. The result is narrowed to short as in CaChangePin
     * and is 0 on failure.
     */
    public short CaSetRating (String pbyPin, short byRating) {
        Log.d(TAG, "CaSetRating(), byRating =" + byRating);

        short ret = 0;
        try {
            ret = (short) mService.CaSetRating(pbyPin, byRating);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the service's CARatingInfo unchanged, or null when the call fails.
     */
    public CARatingInfo CaGetRating() {
        Log.d(TAG, "CaGetRating()");

        CARatingInfo ret = null;
        try {
            ret = mService.CaGetRating();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * worktime is passed to the service as given. The wrapper does not check it, and the result is
     * narrowed to short with 0 on failure.
     */
    public short CaSetWorkTime(String pbyPin, CaWorkTimeInfo worktime) {
        Log.d(TAG, "CaSetWorkTime()");

        short ret = 0;
        try {
            ret = (short) mService.CaSetWorkTime(pbyPin, worktime);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns null on a failed call, as the other getters do.
     */
    public CaWorkTimeInfo CaGetWorkTime() {
        Log.d(TAG, "CaGetWorkTime()");

        CaWorkTimeInfo ret = null;
        try {
            ret = mService.CaGetWorkTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The int is passed through without narrowing, and is 0 after a RemoteException.
     */
    public int CaGetVer() {
        Log.d(TAG, "CaGetVer()");

        int ret = 0;
        try {
            ret = mService.CaGetVer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Takes no id, unlike the per-wTVSID queries that follow, and returns null on failure.
     */
    public CaOperatorIds CaGetOperatorIds() {
        Log.d(TAG, "CaGetOperatorIds()");

        CaOperatorIds ret = null;
        try {
            ret = mService.CaGetOperatorIds();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * wTVSID is passed unchanged as a short. The queries below that take the same parameter behave
     * the same way, returning null when the call throws.
     */
    public CaOperatorInfo CaGetOperatorInfo(short wTVSID) {
        Log.d(TAG, "CaGetOperatorInfo(), wTVSID =" + wTVSID);

        CaOperatorInfo ret = null;
        try {
            ret = mService.CaGetOperatorInfo(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaACListInfo CaGetACList(short wTVSID) {
        Log.d(TAG, "CaGetACList(), wTVSID =" + wTVSID);

        CaACListInfo ret = null;
        try {
            ret = mService.CaGetACList(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaSlotIDs CaGetSlotIDs(short wTVSID) {
        Log.d(TAG, "CaGetSlotIDs(), wTVSID =" + wTVSID);

        CaSlotIDs ret = null;
        try {
            ret = mService.CaGetSlotIDs(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Both shorts go to the service unchanged; the wrapper does no range check on bySlotID.
     */
    public CaSlotInfo CaGetSlotInfo(short wTVSID, short bySlotID) {
        Log.d(TAG, "CaGetSlotInfo(), wTVSID =" + wTVSID + ", bySlotID"+ bySlotID);

        CaSlotInfo ret = null;
        try {
            ret = mService.CaGetSlotInfo(wTVSID, bySlotID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaServiceEntitles CaGetServiceEntitles(short wTVSID) {
        Log.d(TAG, "CaGetServiceEntitles(), wTVSID =" + wTVSID);

        CaServiceEntitles ret = null;
        try {
            ret = mService.CaGetServiceEntitles(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaEntitleIDs CaGetEntitleIDs(short wTVSID) {
        Log.d(TAG, "CaGetEntitleIDs(), wTVSID =" + wTVSID);

        CaEntitleIDs ret = null;
        try {
            ret = mService.CaGetEntitleIDs(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaDetitleChkNums CaGetDetitleChkNums(short wTVSID) {
        Log.d(TAG, "CaGetDetitleChkNums(), wTVSID =" + wTVSID);

        CaDetitleChkNums ret = null;
        try {
            ret = mService.CaGetDetitleChkNums(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns false both when the service answers false and when the call fails.
     */
    public boolean CaGetDetitleReaded(short wTvsID) {
        Log.d(TAG, "CaGetDetitleReaded(), wTvsID =" + wTvsID);

        boolean ret = false;
        try {
            ret = mService.CaGetDetitleReaded(wTvsID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The int check number is passed through as given. The result is false both on a service
     * "false" and on RemoteException.
     */
    public boolean CaDelDetitleChkNum(short wTvsID, int dwDetitleChkNum) {
        Log.d(TAG, "CaDelDetitleChkNum(), wTvsID =" + wTvsID + ", dwDetitleChkNum =" + dwDetitleChkNum);

        boolean ret = false;
        try {
            ret = mService.CaDelDetitleChkNum(wTvsID, dwDetitleChkNum);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * Logs the whole pbySTBID_List string and passes it, with pbyNum, unchanged. The int result is
     * narrowed to short as in CaChangePin.
     */
    public short CaIsPaired(short pbyNum, String pbySTBID_List) {
        Log.d(TAG, "CaIsPaired(), pbyNum =" + pbyNum + ", pbySTBID_List =" + pbySTBID_List);

        short ret = 0;
        try {
            ret = (short) mService.CaIsPaired(pbyNum, pbySTBID_List);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Narrowed to short; 0 after a failed call.
     */
    public short CaGetPlatformID() {
        Log.d(TAG, "CaGetPlatformID()");

        short ret = 0;
        try {
            ret = (short) mService.CaGetPlatformID();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sends the dialog info back to the service; the result is narrowed to short and is 0 on
     * failure.
     */
    public short CaStopIPPVBuyDlg(CaStopIPPVBuyDlgInfo IppvInfo) {
        Log.d(TAG, "CaStopIPPVBuyDlg()");

        short ret = 0;
        try {
            ret = (short) mService.CaStopIPPVBuyDlg(IppvInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaIPPVProgramInfos CaGetIPPVProgram(short wTvsID) {
        Log.d(TAG, "CaGetIPPVProgram(), wTvsID =" + wTvsID);

        CaIPPVProgramInfos ret = null;
        try {
            ret = mService.CaGetIPPVProgram(wTvsID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Both shorts are passed unchanged; the wrapper neither checks nor adjusts byCount or
     * byFromIndex.
     */
    public CaEmailHeadsInfo CaGetEmailHeads(short byCount, short byFromIndex) {
        Log.d(TAG, "CaGetEmailHeads(), byCount =" + byCount + ", byFromIndex=" + byFromIndex);

        CaEmailHeadsInfo ret = null;
        try {
            ret = mService.CaGetEmailHeads(byCount, byFromIndex);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Takes an int id, as CaGetEmailContent and CaDelEmail do, and returns null on failure.
     */
    public CaEmailHeadInfo CaGetEmailHead(int dwEmailID) {
        Log.d(TAG, "CaGetEmailHead(), dwEmailID =" + dwEmailID);

        CaEmailHeadInfo ret = null;
        try {
            ret = mService.CaGetEmailHead(dwEmailID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaEmailContentInfo CaGetEmailContent(int dwEmailID) {
        Log.d(TAG, "CaGetEmailContent(), dwEmailID =" + dwEmailID);

        CaEmailContentInfo ret = null;
        try {
            ret = mService.CaGetEmailContent(dwEmailID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns nothing, so a RemoteException is printed and swallowed, and the caller gets no sign
     * that the delete failed.
     */
    public void CaDelEmail(int dwEmailID) {
        Log.d(TAG, "CaDelEmail(), dwEmailID =" + dwEmailID);

        try {
            mService.CaDelEmail(dwEmailID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the call fails.
     */
    public CaEmailSpaceInfo CaGetEmailSpaceInfo() {
        Log.d(TAG, "CaGetEmailSpaceInfo()");

        CaEmailSpaceInfo ret = null;
        try {
            ret = mService.CaGetEmailSpaceInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public CaOperatorChildStatus CaGetOperatorChildStatus(short wTVSID) {
        Log.d(TAG, "CaGetOperatorChildStatus(), wTVSID =" + wTVSID);

        CaOperatorChildStatus ret = null;
        try {
            ret = mService.CaGetOperatorChildStatus(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the service's CaFeedDataInfo, or null on failure. CaWriteFeedDataToChild takes the
     * same type.
     */
    public CaFeedDataInfo CaReadFeedDataFromParent(short wTVSID) {
        Log.d(TAG, "CaReadFeedDataFromParent(), wTVSID =" + wTVSID);

        CaFeedDataInfo ret = null;
        try {
            ret = mService.CaReadFeedDataFromParent(wTVSID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * FeedData goes to the service as given; the result is narrowed to short and is 0 on failure.
     */
    public short CaWriteFeedDataToChild(short wTVSID, CaFeedDataInfo FeedData) {
        Log.d(TAG, "CaWriteFeedDataToChild(), wTVSID =" + wTVSID);

        short ret = 0;
        try {
            ret = (short) mService.CaWriteFeedDataToChild(wTVSID, FeedData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Fire-and-forget: any RemoteException is printed and dropped.
     */
    public void CaRefreshInterface() {
        Log.d(TAG, "CaRefreshInterface()");

        try {
            mService.CaRefreshInterface();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * arg1 and arg2 pass through untouched; false is returned both on a service "false" and on
     * failure.
     */
    public boolean CaOTAStateConfirm(int arg1, int arg2) {
        Log.d(TAG, "CaOTAStateConfirm(), arg1 =" + arg1 + ", arg2 =" + arg2);

        boolean ret = false;
        try {
            ret = mService.CaOTAStateConfirm(arg1, arg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * The get and set pairs keep no local copy, so each read asks the service again and returns 0
     * if the call fails.
     */
    public int getCurrentEvent() {
        Log.d(TAG, "getCurrentEvent()");

        int ret = 0;
        try {
            ret = mService.getCurrentEvent();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public int getCurrentMsgType() {
        Log.d(TAG, "getCurrentMsgType()");

        int ret = 0;
        try {
            ret = mService.getCurrentMsgType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Forwards the value to the service. A failure is only printed, and a later getCurrentEvent
     * shows whatever the service holds.
     */
    public void setCurrentEvent(int CurrentEvent) {
        Log.d(TAG, "setCurrentEvent(), CurrentEvent =" + CurrentEvent);

        try {
            mService.setCurrentEvent(CurrentEvent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setCurrentMsgType(int MsgType) {
        Log.d(TAG, "setCurrentMsgType(), MsgType =" + MsgType);

        try {
            mService.setCurrentMsgType(MsgType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEvent(Message msg) throws RemoteException {
        // Runs on a binder thread. obtainMessage returns a Message whose target is mHandler, and
        // copyFrom copies what, arg1, arg2, obj and the data bundle. The handler therefore works
        // on its own Message rather than the incoming one.
        if (mHandler != null) {
            Message msgTmp = mHandler.obtainMessage();

            msgTmp.copyFrom(msg);
            mHandler.sendMessage(msgTmp);
        }

        // Returns true even when mHandler is null and the event was dropped.
        return true;
    }

    /**
     * Runs on the looper chosen in the constructor, so every listener callback runs on that
     * thread, one message at a time.
     */
    private class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * There are two passes. The range test picks one typed list, then the switch on the exact
         * code feeds the deprecated list. Both passes run for every message, so a code inside a
         * range with no case, such as 2006, reaches the message listeners and is then logged as
         * unknown.
         */
        @Override
        public void handleMessage(Message msg) {
            // Code 0 itself matches no range and only reaches the default log.
            if (msg.what > TVCA_IPPV_DIALOG_EVENT_START && msg.what < TVCA_IPPV_DIALOG_EVENT_END) {
                // Listeners run while the list's lock is held. A register or unregister call from
                // another thread waits until dispatch finishes. The loop walks a snapshot of the
                // copy-on-write list, so a listener may add to or remove from this same list inside
                // its callback.
                synchronized (mIppvDialogEventListeners) {
                    for (OnIppvDialogEventListener listener : mIppvDialogEventListeners) {
                        // getParcelable needs the class loader set first so that
                        // CaStartIPPVBuyDlgInfo and related classes can be found when the bundle
                        // unparcels. The bundle is read again for each listener.
                        Bundle data = msg.peekData();
                        data.setClassLoader(CaStartIPPVBuyDlgInfo.class.getClassLoader());
                        Parcelable msgObj = data.getParcelable("messageObj");
                        // obj here is the Parcelable taken from the bundle, not msg.obj as in the
                        // email, request, entitle, detitle and OTA branches.
                        listener.onIppvDialogEvent(msg.what, msg.arg1, msg.arg2, msgObj);
                    }
                }
            } else if (msg.what > TVCA_EMAIL_EVENT_START
                    && msg.what < TVCA_EMAIL_EVENT_END) {
                synchronized (mEmailEventListeners) {
                    for (OnEmailEventListener listener : mEmailEventListeners) {
                        // Passes msg.obj directly; no bundle is read for this family.
                        listener.onEmailEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            } else if (msg.what > TVCA_OSD_MESSAGE_EVENT_START
                    && msg.what < TVCA_OSD_MESSAGE_EVENT_END) {
                synchronized (mMessageEventListeners) {
                    for (OnMessageEventListener listener : mMessageEventListeners) {
                        Bundle data = msg.peekData();
                        // This uses String's class loader, which is the boot loader, so only
                        // platform Parcelable classes can be resolved for OSD payloads. The payload
                        // is read in the form it was put, so the show message's String text comes
                        // through too.
                        data.setClassLoader(String.class.getClassLoader());
                        // Uses get rather than getParcelable, so whatever type was stored is
                        // handed on as Object.
                        Object msgObj = data.get("messageObj");
                        listener.onMessageEvent(msg.what, msg.arg1, msg.arg2, msgObj);
                    }
                }
            } else if (msg.what > TVCA_REQUEST_EVENT_START
                       && msg.what < TVCA_REQUEST_EVENT_END) {
                synchronized (mRequestEventListeners) {
                    for (OnRequestEventListener listener : mRequestEventListeners) {
                        listener.onRequestEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            } else if (msg.what > TVCA_ENTITLE_EVENT_START
                    && msg.what < TVCA_ENTITLE_EVENT_END) {
                synchronized (mEntitleEventListeners) {
                    for (OnEntitleEventListener listener : mEntitleEventListeners) {
                        listener.onEntitleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            } else if (msg.what > TVCA_DETITLE_EVENT_START
                    && msg.what < TVCA_DETITLE_EVENT_END) {
                synchronized (mDetitleEventListeners) {
                    for (OnDetitleEventListener listener : mDetitleEventListeners) {
                        listener.onDetitleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            } else if (msg.what > TVCA_LOCK_EVENT_START
                    && msg.what < TVCA_LOCK_EVENT_END) {
                synchronized (mLockEventListeners) {
                    for (OnLockEventListener listener : mLockEventListeners) {
                        Bundle data = msg.peekData();
                        // Follows the same bundle pattern as the IPPV branch, but uses
                        // CaLockService's class loader.
                        data.setClassLoader(CaLockService.class.getClassLoader());
                        Parcelable msgObj = data.getParcelable("messageObj");
                        listener.onLockEvent(msg.what, msg.arg1, msg.arg2, msgObj);
                    }
                }
            } else if (msg.what > TVCA_OTA_EVENT_START
                    && msg.what < TVCA_OTA_EVENT_END) {
                synchronized (mOtaEventListeners) {
                    for (OnOtaEventListener listener : mOtaEventListeners) {
                        listener.onOtaEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                    }
                }
            }

            // Second pass, for the deprecated listeners only. Each case passes
            // CaManager.getInstance() as the first argument, not this object.
            switch (msg.what) {
                case TVCA_IPPV_SHOW_BUY_DIALOG: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            Bundle data = msg.peekData();
                            data.setClassLoader(CaStartIPPVBuyDlgInfo.class.getClassLoader());
                            // The sender must store a CaStartIPPVBuyDlgInfo under "messageObj", or
                            // the cast on the next line throws ClassCastException.
                            Parcelable msgObj = data.getParcelable("messageObj");
                            listener.onStartIppvBuyDlg(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2, (CaStartIPPVBuyDlgInfo) msgObj);
                        }
                    }
                    break;
                }
                // This case and most cases below pass only the code and the two ints; no bundle is
                // read.
                case TVCA_IPPV_HIDE_DIALOG: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onHideIPPVDlg(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_EMAIL_NOTIFY_ICON: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onEmailNotifyIcon(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_SHOW_OSD_MESSAGE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            Bundle data = msg.peekData();
                            data.setClassLoader(String.class.getClassLoader());
                            // The sender puts the OSD text as a String under "messageObj".
                            String msgObj = data.getString("messageObj");
                            listener.onShowOSDMessage(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2, msgObj);
                        }
                    }
                    break;
                }
                case TVCA_HIDE_OSD_MESSAGE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onHideOSDMessage(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_SHOW_BUY_MESSAGE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onShowBuyMessage(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_SHOW_FINGER_MESSAGE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onShowFingerMessage(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_SHOW_PROGRESS_STRIP: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onShowProgressStrip(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_REQUEST_FEEDING: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onRequestFeeding(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_ACTION_REQUEST: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onActionRequest(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_ENTITLE_CHANGED: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onEntitleChanged(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_DETITLE_RECEIVED: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onDetitleReceived(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_LOCK_SERVICE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            Bundle data = msg.peekData();
                            data.setClassLoader(CaLockService.class.getClassLoader());
                            // As in the show-buy case, the stored Parcelable must be a
                            // CaLockService for the cast below.
                            Parcelable msgObj = data.getParcelable("messageObj");
                            listener.onLockService(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2, (CaLockService)msgObj);
                        }
                    }
                    break;
                }
                case TVCA_UNLOCK_SERVICE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onUNLockService(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                case TVCA_OTA_STATE: {
                    synchronized (mCaListeners) {
                        for (CaManager.OnCaEventListener listener : mCaListeners) {
                            listener.onOtaState(CaManager.getInstance(), msg.what, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                }
                default: {
                    // Reached by any code without a case, including codes that the first pass has
                    // already delivered.
                    Log.e(TAG, "Unknown message type " + msg.what);

                    break;
                }
            }
        }
    }

    @Deprecated
    public boolean registerOnCaEventListener(CaManager.OnCaEventListener listener) {
        Log.d(TAG, "registerOnCaEventListener");
        synchronized (mCaListeners) {
            mCaListeners.add(listener);

            return true;
        }
    }

    /**
     * Declared synchronized, so it holds this object's lock and then the list's lock. remove drops
     * only the first occurrence of a listener that was added more than once.
     */
    public synchronized boolean unregisterOnCaEventListener(CaManager.OnCaEventListener listener) {
        synchronized (mCaListeners) {
            mCaListeners.remove(listener);
            Log.d(TAG, "unregisterOnCaEventListener  size: " + mCaListeners.size());
        }

        return true;
    }

    /**
     * Every family below uses the same pattern. Register appends, allowing duplicates. Unregister
     * removes one occurrence and logs the new size. Both return true and lock the same list that
     * handleMessage locks while dispatching.
     */
    public boolean registerOnIppvDialogEventListener(OnIppvDialogEventListener listener) {
        Log.d(TAG, "registerOnIppvDialogEventListener");
        synchronized (mIppvDialogEventListeners) {
            mIppvDialogEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnIppvDialogEventListener(OnIppvDialogEventListener listener) {
        synchronized (mIppvDialogEventListeners) {
            mIppvDialogEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnIppvDialogEventListener  size: " + mIppvDialogEventListeners.size());

            return true;
        }
    }

    public boolean registerOnEmailEventListener(OnEmailEventListener listener) {
        Log.d(TAG, "registerOnEmailEventListener");
        synchronized (mEmailEventListeners) {
            mEmailEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnEmailEventListener(OnEmailEventListener listener) {
        synchronized (mEmailEventListeners) {
            mEmailEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnEmailEventListener  size: " + mEmailEventListeners.size());

            return true;
        }
    }

    public boolean registerOnMessageEventListener(OnMessageEventListener listener) {
        Log.d(TAG, "registerOnMessageEventListener");
        synchronized (mMessageEventListeners) {
            mMessageEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnMessageEventListener(OnMessageEventListener listener) {
        synchronized (mMessageEventListeners) {
            mMessageEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnMessageEventListener  size: " + mMessageEventListeners.size());

            return true;
        }
    }

    public boolean registerOnRequestEventListener(OnRequestEventListener listener) {
        Log.d(TAG, "registerOnRequestEventListener");
        synchronized (mRequestEventListeners) {
            mRequestEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnRequestEventListener(OnRequestEventListener listener) {
        synchronized (mRequestEventListeners) {
            mRequestEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnRequestEventListener  size: " + mRequestEventListeners.size());

            return true;
        }
    }

    public boolean registerOnEntitleEventListener(OnEntitleEventListener listener) {
        Log.d(TAG, "registerOnEntitleEventListener");
        synchronized (mEntitleEventListeners) {
            mEntitleEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnEntitleEventListener(OnEntitleEventListener listener) {
        synchronized (mEntitleEventListeners) {
            mEntitleEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnEntitleEventListener  size: " + mEntitleEventListeners.size());

            return true;
        }
    }

    public boolean registerOnDetitleEventListener(OnDetitleEventListener listener) {
        Log.d(TAG, "registerOnDetitleEventListener");
        synchronized (mDetitleEventListeners) {
            mDetitleEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnDetitleEventListener(OnDetitleEventListener listener) {
        synchronized (mDetitleEventListeners) {
            mDetitleEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnDetitleEventListener  size: " + mDetitleEventListeners.size());

            return true;
        }
    }

    public boolean registerOnLockEventListener(OnLockEventListener listener) {
        Log.d(TAG, "registerOnLockEventListener");
        synchronized (mLockEventListeners) {
            mLockEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnLockEventListener(OnLockEventListener listener) {
        synchronized (mLockEventListeners) {
            mLockEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnLockEventListener  size: " + mLockEventListeners.size());

            return true;
        }
    }

    public boolean registerOnOtaEventListener(OnOtaEventListener listener) {
        Log.d(TAG, "registerOnOtaEventListener");
        synchronized (mOtaEventListeners) {
            mOtaEventListeners.add(listener);

            return true;
        }
    }

    public boolean unregisterOnOtaEventListener(OnOtaEventListener listener) {
        synchronized (mOtaEventListeners) {
            mOtaEventListeners.remove(listener);
            Log.d(TAG, "unregisterOnOtaEventListener  size: " + mOtaEventListeners.size());

            return true;
        }
    }

    /**
     * Receives codes 1 to 998, with obj being the Parcelable read from the bundle's "messageObj".
     * handleMessage ignores the boolean returned by this and every other listener method here.
     */
    public interface OnIppvDialogEventListener {
        public boolean onIppvDialogEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes 1001 to 1998, with obj being msg.obj as copied in onEvent.
     */
    public interface OnEmailEventListener {
        public boolean onEmailEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes from 2001 to 2998. obj is the "messageObj" value in the form it was put (the
     * show message's String text, for one), read with String's class loader.
     */
    public interface OnMessageEventListener {
        public boolean onMessageEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes 3001 to 3998, with obj being msg.obj.
     */
    public interface OnRequestEventListener {
        public boolean onRequestEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes 4001 to 4998, with obj being msg.obj.
     */
    public interface OnEntitleEventListener {
        public boolean onEntitleEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes 5001 to 5998, with obj being msg.obj.
     */
    public interface OnDetitleEventListener {
        public boolean onDetitleEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes 6001 to 6998, with obj being the Parcelable read from "messageObj" using
     * CaLockService's class loader.
     */
    public interface OnLockEventListener {
        public boolean onLockEvent(int what, int arg1, int arg2, Object obj);
    }

    /**
     * Receives codes 7001 to 7998, with obj being msg.obj.
     */
    public interface OnOtaEventListener {
        public boolean onOtaEvent(int what, int arg1, int arg2, Object obj);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(TAG, "finalize TvCaManager ");
        try {
            mService.removeClient(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
