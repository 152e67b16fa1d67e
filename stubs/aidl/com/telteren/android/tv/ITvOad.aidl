// Stand-in for the TV device framework's OAD (over-the-air download) service interface (only the
// device has it): the calls TvOadManager makes.
package com.telteren.android.tv;

import com.telteren.android.tvapi.dtv.vo.OadCustomerInfo;

interface ITvOad {
    void setOadOn();
    void setOadOff();
    void startOad();
    void stopOad(boolean reset);
    boolean startOadInStandby();
    int getOadDownloadProgress();
    int getOadVersion(int type);
    int getOadUpdatedServiceNumber();
    long getOadBroadcastStartTime();
    long getOadBroadcastEndTime();
    void startAutoOadScan();
    boolean resetForOadUpgrade();
    boolean standbyForOadUpgrade();
    int getSoftwareUpdateState();
    void setSoftwareUpdateState(int enable);
    int getOadTime();
    void setOadTime(int oadTime);
    boolean getOadViewerPrompt();
    void setOadViewerPrompt(boolean enable);
    boolean resetOad();
    boolean getOadActiveStandbyMode();
    boolean standbyCheck();
    void setOadScanTime(int sec);
    void setOadWakeUpTime(int sec);
    OadCustomerInfo getOadCustomerInfo();
}
