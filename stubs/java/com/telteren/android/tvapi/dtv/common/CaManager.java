package com.telteren.android.tvapi.dtv.common;

import com.telteren.android.tvapi.dtv.vo.CaLockService;
import com.telteren.android.tvapi.dtv.vo.CaStartIPPVBuyDlgInfo;

/**
 * Stand-in for the TV device framework's CaManager (only the device has it): the older CA manager
 * that TvCaManager hands to its deprecated OnCaEventListener callbacks.
 */
public class CaManager {
    private static final CaManager INSTANCE = new CaManager();

    public static CaManager getInstance() {
        return INSTANCE;
    }

    /** Called on the manager's looper with the event's what, arg1, arg2 and payload. */
    public interface OnCaEventListener {
        boolean onStartIppvBuyDlg(CaManager mgr, int what, int arg1, int arg2, CaStartIPPVBuyDlgInfo info);

        boolean onHideIPPVDlg(CaManager mgr, int what, int arg1, int arg2);

        boolean onEmailNotifyIcon(CaManager mgr, int what, int arg1, int arg2);

        boolean onShowOSDMessage(CaManager mgr, int what, int arg1, int arg2, String msg);

        boolean onHideOSDMessage(CaManager mgr, int what, int arg1, int arg2);

        boolean onShowBuyMessage(CaManager mgr, int what, int arg1, int arg2);

        boolean onShowFingerMessage(CaManager mgr, int what, int arg1, int arg2);

        boolean onShowProgressStrip(CaManager mgr, int what, int arg1, int arg2);

        boolean onRequestFeeding(CaManager mgr, int what, int arg1, int arg2);

        boolean onActionRequest(CaManager mgr, int what, int arg1, int arg2);

        boolean onEntitleChanged(CaManager mgr, int what, int arg1, int arg2);

        boolean onDetitleReceived(CaManager mgr, int what, int arg1, int arg2);

        boolean onLockService(CaManager mgr, int what, int arg1, int arg2, CaLockService lock);

        boolean onUNLockService(CaManager mgr, int what, int arg1, int arg2);

        boolean onOtaState(CaManager mgr, int what, int arg1, int arg2);
    }
}
