/*
 * Handles package added, removed and replaced broadcasts by updating the download record for that
 * package, the shared installed-app list and an EventBus message. The package name comes from the
 * intent's data URI and is used to look up a DownloadInfo through the manager held by
 * DownloadService. On add or replace, the downloaded file is deleted, progress and lengths are
 * zeroed, the state is set to 7, the listener is told and the record is saved; on add, a
 * non-system app is also moved to the front of AppInstalledMgr. Each of the three handled actions
 * ends with an EventBus post carrying the action and the package name.
 */
package com.lzy.okserver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.message.MessageEvent;
import com.lzy.okserver.mgr.AppInstalledMgr;

import org.greenrobot.eventbus.EventBus;

public class StaticInstallReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Uri dataUri = intent.getData();
        String pkgName = parsePkg(dataUri);
        downloadManager = DownloadService.getDownloadManager();

        // When the extra is absent it reads as false, so a plain removal counts as an uninstall.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // This is null when the package has no download record, and every branch then skips the
        // record updates.
        DownloadInfo downloadInfo = this.downloadManager.getDownloadInfo(pkgName);
        // Because this check comes before any branch, the app's own packages change no record,
        // list or event.
        if (pkgName.equals(context.getPackageName())) {
            return; // 忽略 Vstore 自己的安装
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (downloadInfo != null) {
                HttpUtils.deleteFile(downloadInfo.getTargetPath());
                downloadInfo.setProgress(0);
                downloadInfo.setDownloadLength(0);
                downloadInfo.setTotalLength(0);
                downloadInfo.setState(7);
                // The listener runs before the database update, so it sees the reset values before
                // they are stored.
                DownloadListener listener = downloadInfo.getListener();
                if (listener != null) {
                    listener.onInstallFinish(downloadInfo);
                }
                DownloadDBManager.INSTANCE.update(downloadInfo);

            }
            // getCurApp returns null when the package cannot be found, and the installed list is
            // then left unchanged.
            PackageInfo packageInfo = getCurApp(context, pkgName);
            if (packageInfo != null) {
                // Masking with FLAG_SYSTEM gives either 0 or the flag bit, so this holds only for
                // apps without the system flag.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    // An update's old entry is still there, so it is replaced, not doubled.
                    AppInstalledMgr.getInstance().delInstalledInfo(pkgName);
                    AppInstalledMgr.getInstance().addInstalledInfo(packageInfo);  //放到第一位
                }
            }
            Log.d("system", "系统======接收到安装完毕广播pkgName=" + pkgName);
            EventBus.getDefault().post(new MessageEvent(Intent.ACTION_PACKAGE_ADDED, pkgName));

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            // The removal that starts an update carries EXTRA_REPLACING and is no uninstall.
            // On uninstall only the state changes; the file and lengths are left as they are.
            if (downloadInfo != null) {
                downloadInfo.setState(DownloadManager.NONE);
                DownloadListener listener = downloadInfo.getListener();
                if (listener != null) {
                    listener.onUnInstall(downloadInfo);
                }
                DownloadDBManager.INSTANCE.update(downloadInfo);
            }
            // This runs even when there is no download record.
            AppInstalledMgr.getInstance().delInstalledInfo(pkgName);
            Log.d("system", "系统======接收到卸载广播pkgName=" + pkgName);
            EventBus.getDefault().post(new MessageEvent(Intent.ACTION_PACKAGE_REMOVED, pkgName));

        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // This is the same reset as in the add branch, but this branch does not touch
            // AppInstalledMgr.
            if (downloadInfo != null) {
                HttpUtils.deleteFile(downloadInfo.getTargetPath());
                downloadInfo.setProgress(0);
                downloadInfo.setDownloadLength(0);
                downloadInfo.setTotalLength(0);
                downloadInfo.setState(7);
                DownloadListener listener = downloadInfo.getListener();
                if (listener != null) {
                    listener.onInstallFinish(downloadInfo);
                }
                DownloadDBManager.INSTANCE.update(downloadInfo);
            }
            Log.d("system", "系统======接收到覆盖安装广播pkgName=" + pkgName);
            EventBus.getDefault().post(new MessageEvent(Intent.ACTION_PACKAGE_REPLACED, pkgName));
        }

    }


    /**
     * Removes every occurrence of "package:" from the URI string, e.g. "package:com.example.app"
     * becomes "com.example.app".
     */
    private String parsePkg(Uri data) {
        String dataString = data.toString();
        String packagePrefix = "package:";
        return dataString.replace(packagePrefix, "");
    }

    /**
     * Flags 0 requests only basic package info; when the package is missing, the error is logged
     * and null is returned instead of an exception.
     */
    public static PackageInfo getCurApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("elmetra", "没有找到已安装的应用信息 error:" + e.toString());
        }
        return packageInfo;
    }
}
