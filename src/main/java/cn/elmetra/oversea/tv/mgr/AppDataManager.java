/*
 * Reads installed packages from the package manager and turns them into model lists, skipping this
 * app's own package. getLaunchAppList also registers each package with the download manager and
 * sorts packages into system and non-system lists stored in AppInstalledMgr; getAllInstalledApp
 * only builds a list and touches no shared state. AppStatusManager.isSystemApp calls
 * getLaunchAppList to fill the system list when it is not yet set.
 */
package cn.elmetra.oversea.tv.mgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.mgr.AppInstalledMgr;
import com.elmetra.asp_api.model.InstalledPkgsModel;
import com.elmetra.asp_api.model.SystemApkModel;

import java.util.ArrayList;
import java.util.List;

public class AppDataManager {

    /**
     * 获取所有的app
     */
    public static List<InstalledPkgsModel> getLaunchAppList(Context context) {
        // Flags 0 asks for basic package info only. Each package other than our own yields one
        // model whose version code is stored as text, e.g. 42 becomes "42".
        List<PackageInfo> localList = context.getPackageManager().getInstalledPackages(0);
        List<InstalledPkgsModel> installedPkgsModelList = new ArrayList();
        String _selfPkg = context.getPackageName();
        DownloadManager downloadManager = DownloadService.getDownloadManager();
        List<PackageInfo> installedList = new ArrayList<>(); // 已安装,不包括系统软件
        List<PackageInfo> systemList = new ArrayList<>(); // 系统软件
        for (PackageInfo packageInfo : localList) {
            ApplicationInfo appInfo = null;
            if (!packageInfo.packageName.equals(_selfPkg)) {
                InstalledPkgsModel installedPkgsModel = new InstalledPkgsModel();
                installedPkgsModel.setPkg(packageInfo.packageName);
                installedPkgsModel.setVersion(packageInfo.versionCode + "");
                installedPkgsModelList.add(installedPkgsModel);

                // A GET request built from the package name is passed with the model to the
                // download manager, so a start status is recorded for every package in the loop.
                GetRequest request = OkGo.get(packageInfo.packageName);
                downloadManager.setStartStatus(packageInfo.packageName, installedPkgsModel, request);
                appInfo = packageInfo.applicationInfo;
                // A nonzero FLAG_SYSTEM bit marks a system app; every other package goes into the
                // user-installed list.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) { // 系统软件
                    systemList.add(packageInfo);
                } else {
                    installedList.add(packageInfo);
                }
            }
        }
        // The casts hold because both lists were created as ArrayList above; they are handed over
        // only after the loop, so AppInstalledMgr gets the full split.
        AppInstalledMgr.getInstance().initInstalledList((ArrayList<PackageInfo>) installedList);
        AppInstalledMgr.getInstance().initSystemInfo((ArrayList<PackageInfo>) systemList);
        return installedPkgsModelList;
    }

    //获取所有的app
    public static List<SystemApkModel> getAllInstalledApp(Context context) {
        // Same own-package filter as getLaunchAppList, but only builds SystemApkModel entries.
        List<SystemApkModel> systemApkModelList = new ArrayList();
        List<PackageInfo> localList = context.getPackageManager().getInstalledPackages(0);
        String _selfPkg = context.getPackageName();
        for (PackageInfo packageInfo : localList) {
            if (!packageInfo.packageName.equals(_selfPkg)) {
                SystemApkModel systemApkModel = new SystemApkModel();
                systemApkModel.setAppPkg(packageInfo.packageName);
                systemApkModel.setVersionCode(packageInfo.versionCode + "");
                systemApkModelList.add(systemApkModel);
            }
        }
        return systemApkModelList;
    }


}
