package cn.elmetra.oversea.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/**
 * Test support: the store stand-in at the address that the app's server_type setting names, and a
 * wait for answers that reach the main looper from the network threads.
 */
public final class TestStore {

    private TestStore() {
    }

    public static StoreServer start() {
        String address = RuntimeEnvironment.getApplication().getString(R.string.server_type);
        return StoreServer.start(Uri.parse(address).getPort());
    }

    /** Runs the main looper until done holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Installs a user app with a TV launcher activity, as the system's installer would, and reports
     * it added (PACKAGE_ADDED).
     */
    public static void install(String pkg, int versionCode, String label, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        broadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    /** Removes the package and reports it (PACKAGE_REMOVED), as the system would. */
    public static void remove(String pkg) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
    }

    private static void broadcast(String action, String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
