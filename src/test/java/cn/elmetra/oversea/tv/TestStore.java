package cn.elmetra.oversea.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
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
        // The host gives each test new storage folders, while FileProvider keeps the roots that it
        // first read in a static cache.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
    public static void install(String pkg, int versionCode, CharSequence label, File apk) {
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

    /**
     * What the system installer reads from the intent that it is handed: the APK's bytes, through
     * the content:// URI that it may read.
     */
    public static byte[] installerReads(Intent installer) throws IOException {
        assertEquals("content", installer.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(installer.getData())) {
            return in.readAllBytes();
        }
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
