package cn.elmetra.oversea.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class ApkUtils {

    /**
     * Stops Android 9 from showing its warning dialog about hidden API use.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object thread = cls.getDeclaredMethod("currentActivityThread").invoke(null);
            Field field = cls.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(thread, true);
        } catch (Throwable e) {
            MLog.d("closeAndroidPDialog: " + e);
        }
    }

    /** True when the package is installed. */
    public static boolean isAvailable(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the APK to the system installer, as a content:// URI of the app's FileProvider. */
    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Silent install, run by the caller on a worker thread: "pm install -r", which only an app
     * holding INSTALL_PACKAGES may do. Reports what=100, arg1 1 on success (else 0), obj the
     * package to the handler.
     */
    public static void installFSApk(Context context, String apkPath, String pkg, Handler handler) {
        int result = 0;
        if (context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES") == PackageManager.PERMISSION_GRANTED) {
            try {
                Process process = new ProcessBuilder("pm", "install", "-r", apkPath).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuilder out = new StringBuilder();
                for (String line; (line = reader.readLine()) != null; ) {
                    out.append(line);
                }
                if (process.waitFor() == 0 && out.toString().contains("Success")) {
                    result = 1;
                }
            } catch (Exception e) {
                MLog.e("installFSApk " + pkg + ": " + e);
            }
        }
        handler.sendMessage(handler.obtainMessage(100, result, 0, pkg));
    }

    /** Asks the system to uninstall the package. */
    public static void uninstall(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the package's leanback launch activity, or its normal one. */
    public static void openApk(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLeanbackLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(pkg);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Size in bytes of the storage that downloads go to. */
    public static long getTotalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Free bytes on the storage that downloads go to. */
    public static long getAvailableMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static Drawable getInstallAppIcon(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }
}
