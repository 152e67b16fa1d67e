package com.telteren.android.tv;

import android.os.RemoteException;
import android.text.format.Time;
import android.util.Log;

import com.telteren.android.tvapi.dtv.vo.OadCustomerInfo;

public class TvOadManager {
    private static final String TAG = "TvOadManager";
    public  static final int OAD_VERSION_TYPE_TS = 0;
    public  static final int OAD_VERSION_TYPE_TV = 1;
    public  static final int OAD_DOWNLOAD_FINISH = 0xFFFF;
    public  static final int OAD_UI_TYPE_DOWNLOAD_CONFIRM = 0x01;
    public  static final int OAD_UI_TYPE_CH_CHANGE = 0x02;
    public  static final int OAD_UI_TYPE_SCH = 0x03;
    public  static final int OAD_UI_TYPE_OAD_SCAN_CONFIRM = 0x04;
    public  static final int OAD_UI_TYPE_OAD_SCAN = 0x05;
    public  static final int OAD_UI_TYPE_DOWNLOAD = 0x06;
    static volatile TvOadManager mInstance = null;
    private static ITvOad mService = null;

    private TvOadManager() {
    }

    /**
     * Lazily creates the single manager. The second null check inside the lock stops two threads
     * that both passed the first check from each constructing one. Returns null while the OAD
     * interface cannot be had, so the wrappers never reach a null service; a later call tries
     * again.
     */
    public static TvOadManager getInstance() {
        if (mInstance == null) {
            synchronized (TvOadManager.class) {
                if (mInstance == null) {
                    if (getService() == null) {
                        return null;
                    }
                    mInstance = new TvOadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Resolves the OAD interface once and caches it in a static shared by all callers. Throws
     * NullPointerException if binding is needed but no TvService exists. If getTvOad throws
     * RemoteException, the cache stays null, so the next call tries again.
     */
    private static ITvOad getService() {
        if (null == mService) {
            // Either goes through the bound ITvService or takes the interface straight from
            // TvManager, depending on the binder setting.
            if (true == TvServiceBinder.isNeedBindService()) {
                ITvService srv = TvServiceBinder.getTvService();

                if (null == srv) {
                    Log.e(TAG, "TvService doesn't exist!!");
                    throw new NullPointerException("TvService doesn't exist.");
                }

                try {
                    mService = srv.getTvOad();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                mService = TvManager.getInstance().getTvOad();
            }
        }

        return mService;
    }

    /**
     * Set the OAD status.
     *
     */
    public void setOadOn() {
        // Every wrapper below prints a RemoteException and swallows it. Callers see only the
        // default value set before the call, never the exception.
        ITvOad service = getService();

        try {
            service.setOadOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the OAD status.
     *
     */
    public void setOadOff() {
        ITvOad service = getService();

        try {
            service.setOadOff();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Software download from air.
     *
     */
    public void startOad() {
        ITvOad service = getService();

        try {
            service.startOad();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop downlaod software from air.
     *
     * @param reset Reset OAD variable.
     */
    public void stopOad(boolean reset) {
        ITvOad service = getService();

        try {
            service.stopOad(reset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start OAD in standby.
     *
     */
    public boolean startOadInStandby() {
        boolean bRet = false;
        ITvOad service = getService();

        try {
            bRet = service.startOadInStandby();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Get OAD download percentage.
     *
     * @return OAD download percentage.
     */
    public int getOadDownloadProgress() {
        // -1 is returned if the remote call fails.
        int ret = -1;
        ITvOad service = getService();

        try {
            ret = service.getOadDownloadProgress();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Get OAD version.
     *
     * @param type OAD version type.
     * @return OAD version.
     */
    public int getOadVersion(int type) {
        // The type is expected to be OAD_VERSION_TYPE_TS or OAD_VERSION_TYPE_TV. -1 is returned if
        // the remote call fails.
        int ret = -1;
        ITvOad service = getService();

        try {
            ret = service.getOadVersion(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Get OAD updated service number.
     *
     */
    public int getOadUpdatedServiceNumber() {
        // -1 is returned if the remote call fails.
        int ret = -1;
        ITvOad service = getService();

        try {
            ret = service.getOadUpdatedServiceNumber();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Get OAD broadcast start time.
     *
     */
    public Time getOadBroadcastStartTime() {
        Time t = null;
        ITvOad service = getService();

        try {
            // The Time is created before the remote call. It is discarded on RemoteException, so
            // callers get null and must check for it.
            t = new Time();
            long seconds = service.getOadBroadcastStartTime();
            t.set(seconds);
        } catch (RemoteException e) {
            e.printStackTrace();

            t = null;
        }

        return t;
    }

    /**
     * Get OAD broadcast end time.
     *
     */
    public Time getOadBroadcastEndTime() {
        Time t = null;
        ITvOad service = getService();

        try {
            // Same as the start time: null on RemoteException.
            t = new Time();
            long seconds = service.getOadBroadcastEndTime();
            t.set(seconds);
        } catch (RemoteException e) {
            e.printStackTrace();

            t = null;
        }

        return t;
    }

    /**
     * Start auto OAD scan.
     */
    public void startAutoOadScan() {
        ITvOad service = getService();

        try {
            service.startAutoOadScan();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset OAD for upgrade.
     *
     * @return reset OAD for upgrade result.
     */
    public boolean resetForOadUpgrade() {
        // False on RemoteException, the same as a reported failure.
        boolean bRet = false;
        ITvOad service = getService();

        try {
            bRet = service.resetForOadUpgrade();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Standby for OAD upgrade.
     *
     * @return standby for OAD upgrade result.
     */
    public boolean standbyForOadUpgrade() {
        // False on RemoteException, the same as a reported failure.
        boolean bRet = false;
        ITvOad service = getService();

        try {
            bRet = service.standbyForOadUpgrade();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Get software update state.
     *
     * @return software update state.
     */
    public int getSoftwareUpdateState() {
        // 0 is returned on RemoteException and cannot be told apart from a real state of 0.
        int state = 0;
        ITvOad service = getService();

        try {
            state = service.getSoftwareUpdateState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Set software update state.
     *
     */
    public void setSoftwareUpdateState(int enable) {
        ITvOad service = getService();

        try {
            service.setSoftwareUpdateState(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get OAD time.
     *
     */
    public int getOadTime() {
        // 0 is returned on RemoteException and cannot be told apart from a real OAD time of 0.
        int ret = 0;
        ITvOad service = getService();

        try {
            ret = service.getOadTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Set OAD time.
     *
     */
    public void setOadTime(int oadTime) {
        ITvOad service = getService();

        try {
            service.setOadTime(oadTime);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get OAD viewer prompt.
     *
     * @return OAD viewer prompt.
     */
    public boolean getOadViewerPrompt() {
        // False on RemoteException, the same as a disabled prompt.
        boolean ret = false;
        ITvOad service = getService();

        try {
            ret = service.getOadViewerPrompt();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Set OAD viewer prompt.
     *
     */
    public void setOadViewerPrompt(boolean enable) {
        ITvOad service = getService();

        try {
            service.setOadViewerPrompt(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset OAD.
     *
     * @return reset OAD result.
     */
    public boolean resetOad() {
        // False on RemoteException, the same as a reported failure.
        boolean ret = false;
        ITvOad service = getService();

        try {
            ret = service.resetOad();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Get OAD active standby mode.
     *
     * @return OAD active standby mode result.
     */
    public boolean getOadActiveStandbyMode() {
        // False on RemoteException, the same as the mode being off.
        boolean state = false;
        ITvOad service = getService();

        try {
            state = service.getOadActiveStandbyMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Standby check.
     *
     * @return OAD standby check result.
     */
    public boolean standbyCheck() {
        // False on RemoteException, the same as a negative check.
        boolean state = false;
        ITvOad service = getService();

        try {
            state = service.standbyCheck();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Set OAD scan time.
     *
     */
    public void setOadScanTime(int sec) {
        ITvOad service = getService();

        try {
            service.setOadScanTime(sec);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set OAD wake up time.
     *
     */
    public void setOadWakeUpTime(int sec) {
        ITvOad service = getService();

        try {
            service.setOadWakeUpTime(sec);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get OAD customer information.
     *
     * @return The OAD customer information.
     */
    public OadCustomerInfo getOadCustomerInfo() {
        // Null on RemoteException. Callers must handle a null result.
        OadCustomerInfo info = null;
        ITvOad service = getService();

        try {
            info = service.getOadCustomerInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return info;
    }
}
