/*
 * Robolectric tests that register a StaticInstallReceiver for package added, removed and replaced
 * broadcasts, send those broadcasts for one package, and check the effects. The effects checked
 * are the in-memory download record, the listener callbacks it fires, the copy saved by
 * DownloadDBManager, MessageEvents on the default EventBus, and AppInstalledMgr's installed list.
 * Each test first sets up a download entry keyed by the package name, then sends broadcasts
 * through broadcast(), which drains the main looper so the receiver has run before any assertion.
 * The listener and onEvent write into calls and events, which the assertions compare as whole
 * lists.
 */
package com.lzy.okserver.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.elmetra.asp_api.model.AppDetailsModel;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.message.MessageEvent;
import com.lzy.okserver.mgr.AppInstalledMgr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaticInstallReceiverTest {
    /**
     * Serves both as the download task key and as the package in each broadcast's package: URI, so
     * the receiver can match the broadcast to the record.
     */
    private static final String PKG = "com.example.weathernow";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StaticInstallReceiver receiver = new StaticInstallReceiver();
    /**
     * Messages of every MessageEvent posted on the default EventBus while this instance is
     * registered, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One "installed N" or "uninstalled N" entry per callback, where N is the record's state at
     * call time, so the assertions check callback count, order and state together.
     */
    private final List<String> calls = new ArrayList<>();
    private DownloadManager manager;

    /**
     * Only the install and uninstall callbacks record anything; progress, finish and error stay
     * empty so download activity cannot add entries to calls.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo info) {
        }

        @Override
        public void onFinish(DownloadInfo info) {
        }

        @Override
        public void onError(DownloadInfo info, String errorMsg, Exception e) {
        }

        @Override
        public void onInstallFinish(DownloadInfo info) {
            calls.add("installed " + info.getState());
        }

        @Override
        public void onUnInstall(DownloadInfo info) {
            calls.add("uninstalled " + info.getState());
        }
    };

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    @Before
    public void setUp() {
        manager = DownloadService.getDownloadManager();
        AppInstalledMgr.getInstance().destory();
        // The default EventBus is a process-wide singleton, so the unregister in tearDown keeps it
        // from delivering to instances of earlier tests.
        EventBus.getDefault().register(this);
        // Registered as MainPageActivity registers it.
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and an IntentFilter with no data scheme
        // only matches intents without data, so without this line the receiver would get nothing.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        app.registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        app.unregisterReceiver(receiver);
    }

    @Test
    public void packageAddedMarksTheDownloadInstalled() throws Exception {
        manager.setUpdateTask(PKG, new AppDetailsModel(), OkGo.get("http://127.0.0.1/files/weathernow.apk"));
        manager.setSilentTask(PKG);
        DownloadInfo info = manager.getDownloadInfo(PKG);
        info.setListener(listener);
        // Download length equal to total length (100 of 100), together with an APK of exactly 100
        // bytes at the target path, makes this record a finished download.
        info.setDownloadLength(100);
        info.setTotalLength(100);
        File apk = new File(info.getTargetPath());
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[100]);
        }
        // Installing into Robolectric's shadow package manager lets package lookups made while
        // handling the broadcast find the package.
        PackageInfo installed = new PackageInfo();
        installed.packageName = PKG;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(installed);

        broadcast(Intent.ACTION_PACKAGE_ADDED);

        // After ADDED the record ends in state 7, its length is reset to 0 and the APK is deleted.
        // onInstallFinish fires once, the database copy also holds 7, and the package heads the
        // installed list.
        assertEquals(7, info.getState());
        assertEquals(0, info.getDownloadLength());
        assertFalse(apk.exists());
        assertEquals(List.of("installed 7"), calls);
        assertEquals(7, saved().getState());
        // events.toString() is the failure message, so a failing run shows what was posted
        // instead.
        assertTrue(events.toString(), events.contains(Intent.ACTION_PACKAGE_ADDED));
        assertEquals(PKG, AppInstalledMgr.getInstance().getAllDatas().get(0).packageName);
    }

    @Test
    public void packageRemovedMarksTheRecordNotInstalled() {
        manager.setStartStatus(PKG, new AppDetailsModel(), OkGo.get(PKG));
        manager.getDownloadInfo(PKG).setListener(listener);
        PackageInfo other = new PackageInfo();
        other.packageName = PKG;
        ArrayList<PackageInfo> list = new ArrayList<>(List.of(other));
        AppInstalledMgr.getInstance().initInstalledList(list);

        broadcast(Intent.ACTION_PACKAGE_REMOVED);

        assertEquals(DownloadManager.NONE, manager.getDownloadInfo(PKG).getState());
        // onUnInstall fires once, and sees state 0 at the moment it is called.
        assertEquals(List.of("uninstalled 0"), calls);
        assertEquals(DownloadManager.NONE, saved().getState());
        assertTrue(events.toString(), events.contains(Intent.ACTION_PACKAGE_REMOVED));
        assertTrue(list.isEmpty());
    }

    @Test
    public void inPlaceUpdateEndsAsUpdateAndEachBroadcastPostsOnlyItsEvent() {
        manager.setStartStatus(PKG, new AppDetailsModel(), OkGo.get(PKG));
        manager.getDownloadInfo(PKG).setListener(listener);
        PackageInfo old = new PackageInfo();
        old.packageName = PKG;
        AppInstalledMgr.getInstance().initInstalledList(new ArrayList<>(List.of(old)));
        PackageInfo updated = new PackageInfo();
        updated.packageName = PKG;
        updated.applicationInfo = new ApplicationInfo();
        updated.applicationInfo.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(updated);

        // REMOVED with EXTRA_REPLACING true is the first half of an in-place update. The
        // assertions below expect it to post no event, fire no uninstall callback and leave the
        // package in the installed list.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, true);
        broadcast(Intent.ACTION_PACKAGE_REPLACED, true);

        assertEquals(List.of(Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED), events);
        // Two "installed 7" entries: ADDED and REPLACED each fire onInstallFinish once, while the
        // replacing REMOVED fires nothing.
        assertEquals(List.of("installed 7", "installed 7"), calls);
        assertEquals(7, saved().getState());
        assertEquals(1, AppInstalledMgr.getInstance().getAllDatas().size());
        assertEquals(PKG, AppInstalledMgr.getInstance().getAllDatas().get(0).packageName);

        // The same action without the replacing flag is a real removal: it posts its event and
        // empties the installed list.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, false);
        assertEquals(List.of(Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED,
                Intent.ACTION_PACKAGE_REMOVED), events);
        assertTrue(AppInstalledMgr.getInstance().getAllDatas().isEmpty());
    }

    private void broadcast(String action) {
        broadcast(action, false);
    }

    /**
     * EXTRA_REPLACING is always put, so the receiver sees an explicit false rather than a missing
     * extra. Robolectric delivers sendBroadcast through the main looper, so idle() makes onReceive
     * run before this method returns.
     */
    private void broadcast(String action, boolean replacing) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + PKG)).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the persisted record, not the in-memory one, to prove the state change was saved;
     * gives null when no record has the key, and callers then fail on getState.
     */
    private DownloadInfo saved() {
        for (DownloadInfo info : DownloadDBManager.INSTANCE.getAll()) {
            if (info.getTaskKey().equals(PKG)) {
                return info;
            }
        }
        return null;
    }
}
