/*
 * Answers questions about an app's state, partly by filtering download tasks by their state code
 * and partly by querying the package manager directly. A lazily created instance holds a snapshot
 * of all download tasks taken in its constructor; destory drops the instance so the next
 * getInstance takes a fresh snapshot. isSystemApp reads the system list kept in AppInstalledMgr,
 * filling it through AppDataManager when it is not yet set.
 */
package cn.elmetra.oversea.tv.mgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.mgr.AppInstalledMgr;

import java.util.ArrayList;
import java.util.List;

public class AppStatusManager {
    private static AppStatusManager mAppStatusManager;

    private DownloadManager downloadManager;
    /**
     * Captured once at construction; tasks added later are not seen until destory and getInstance
     * create a new instance.
     */
    private List<DownloadInfo> allTask;

    public static AppStatusManager getInstance() {
        if (mAppStatusManager == null) {
            mAppStatusManager = new AppStatusManager();
        }
        return mAppStatusManager;
    }

    public void destory() {
        // Only clears the static reference; callers still holding the old object keep its old
        // snapshot.
        mAppStatusManager = null;
    }

    public AppStatusManager() {
        downloadManager = DownloadService.getDownloadManager();
        allTask = downloadManager.getAllTask();
    }

    //已安装的应用列表
    public List<DownloadInfo> getInstalledList() {
        // A null task list yields null rather than an empty list, so callers of both filters must
        // check for null.
        if (allTask == null) {
            return null;
        } else {
            List<DownloadInfo> installedList = new ArrayList<>();
            for (DownloadInfo downloadInfo : allTask) {
                // 7: 已安装状态
                if (downloadInfo.getState() == 7) {
                    installedList.add(downloadInfo);
                }
            }
            return installedList;
        }
    }

    //可升级应用列表
    public List<DownloadInfo> getUpdateList() {
        if (allTask == null) {
            return null;
        } else {
            List<DownloadInfo> updateList = new ArrayList<>();
            for (DownloadInfo downloadInfo : allTask) {
                // 6: 可升级状态
                if (downloadInfo.getState() == 6) {
                    updateList.add(downloadInfo);
                }
            }
            return updateList;
        }
    }

    public boolean isInstalledApp(String appPkg) {
        boolean isInstalled = false;
        if (getInstalledList() != null) {
            // getInstalledList builds a new list on each call; the first task whose key equals the
            // package name ends the scan.
            for (DownloadInfo downloadInfo : getInstalledList()) {
                if (downloadInfo.getTaskKey().equals(appPkg)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    public boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is printed and then turns into
            // false below.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static int getVersionCode(Context context, String target) {
        PackageInfo packageInfo;
        // Stays 0 when the package is not found, so a 0 result also covers a missing package.
        int versionCode = 0;
        try {
            packageInfo = context.getPackageManager().
                    getPackageInfo(target, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public boolean isUpdateApp(String appPkg) {
        boolean isUpdate = false;
        if (getUpdateList() != null) {
            for (DownloadInfo downloadInfo : getUpdateList()) {
                if (downloadInfo.getTaskKey().equals(appPkg)) {
                    isUpdate = true;
                    break;
                }
            }
        }
        return isUpdate;
    }

    //是否是系统应用
    public boolean isSystemApp(String appPkg, Context context) {
        boolean isSystemApp = false;
        // A null list means it has not been built yet; getLaunchAppList fills it as a side effect,
        // and its return value is not used here.
        if (AppInstalledMgr.getInstance().getSystemList() == null) {
            AppDataManager.getLaunchAppList(context);
        }
        for (PackageInfo packageInfo : AppInstalledMgr.getInstance().getSystemList()) {
            // appPkg is the receiver of equals, so it must not be null.
            if (appPkg.equals(packageInfo.packageName)) {
                isSystemApp = true;
                break;
            }
        }
        return isSystemApp;
    }
}
