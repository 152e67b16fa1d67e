// Stand-in for the TV device framework's CA (conditional access card) service interface (only the
// device has it): the calls TvCaManager makes. The manager's short arguments and results are int.
package com.telteren.android.tv;

import com.telteren.android.tv.IEventClient;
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
import com.telteren.android.tvapi.dtv.vo.CaOperatorChildStatus;
import com.telteren.android.tvapi.dtv.vo.CaOperatorIds;
import com.telteren.android.tvapi.dtv.vo.CaOperatorInfo;
import com.telteren.android.tvapi.dtv.vo.CaServiceEntitles;
import com.telteren.android.tvapi.dtv.vo.CaSlotIDs;
import com.telteren.android.tvapi.dtv.vo.CaSlotInfo;
import com.telteren.android.tvapi.dtv.vo.CaStopIPPVBuyDlgInfo;
import com.telteren.android.tvapi.dtv.vo.CaWorkTimeInfo;

interface ITvCa {
    void addClient(IEventClient client);
    void removeClient(IEventClient client);
    CACardSNInfo CaGetCardSN();
    int CaChangePin(String oldPin, String newPin);
    int CaSetRating(String pin, int rating);
    CARatingInfo CaGetRating();
    int CaSetWorkTime(String pin, in CaWorkTimeInfo workTime);
    CaWorkTimeInfo CaGetWorkTime();
    int CaGetVer();
    CaOperatorIds CaGetOperatorIds();
    CaOperatorInfo CaGetOperatorInfo(int tvsId);
    CaACListInfo CaGetACList(int tvsId);
    CaSlotIDs CaGetSlotIDs(int tvsId);
    CaSlotInfo CaGetSlotInfo(int tvsId, int slotId);
    CaServiceEntitles CaGetServiceEntitles(int tvsId);
    CaEntitleIDs CaGetEntitleIDs(int tvsId);
    CaDetitleChkNums CaGetDetitleChkNums(int tvsId);
    boolean CaGetDetitleReaded(int tvsId);
    boolean CaDelDetitleChkNum(int tvsId, int detitleChkNum);
    int CaIsPaired(int num, String stbIdList);
    int CaGetPlatformID();
    int CaStopIPPVBuyDlg(in CaStopIPPVBuyDlgInfo ippvInfo);
    CaIPPVProgramInfos CaGetIPPVProgram(int tvsId);
    CaEmailHeadsInfo CaGetEmailHeads(int count, int fromIndex);
    CaEmailHeadInfo CaGetEmailHead(int emailId);
    CaEmailContentInfo CaGetEmailContent(int emailId);
    void CaDelEmail(int emailId);
    CaEmailSpaceInfo CaGetEmailSpaceInfo();
    CaOperatorChildStatus CaGetOperatorChildStatus(int tvsId);
    CaFeedDataInfo CaReadFeedDataFromParent(int tvsId);
    int CaWriteFeedDataToChild(int tvsId, in CaFeedDataInfo feedData);
    void CaRefreshInterface();
    boolean CaOTAStateConfirm(int arg1, int arg2);
    int getCurrentEvent();
    int getCurrentMsgType();
    void setCurrentEvent(int currentEvent);
    void setCurrentMsgType(int msgType);
}
