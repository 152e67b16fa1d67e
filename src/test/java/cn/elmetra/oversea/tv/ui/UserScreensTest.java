/*
 * Drives the user tab's download, update and uninstall screens and the start-up repair of
 * downloads through real activities under Robolectric, against the local store server that
 * TestStore starts. Each test seeds state by installing packages, holding or damaging the served
 * APK, or writing download records straight into the manager or its database. It then opens the
 * screen and reads views out of the first grid row. Screens share the process-wide download
 * manager and status singletons, so setUp resets those before each test.
 */
package cn.elmetra.oversea.tv.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.net.ServerApi;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.mgr.AppInstalledMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import cn.elmetra.oversea.tv.TestStore;
import cn.elmetra.oversea.tv.mgr.AppStatusManager;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.task.LoadAppDetailTask;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/** The user tab's screens (downloads, updates, uninstall) and the repair of downloads at start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class UserScreensTest {
    /**
     * Serves as both the package name and the download task key, so one lookup finds the record
     * the screens show.
     */
    private static final String PKG = "com.example.skyracer";
    /**
     * The APK the server hands out; its length and bytes are what the size label and the resumed
     * file are checked against.
     */
    private static final File APK = new File("stubs/server/data/files/skyracer.apk");
    private StoreServer server;
    private MainPageActivity main;

    /**
     * Registers token "t" on the server and in SharedPreferencesUtil so authorised calls succeed,
     * then clears the singleton managers and the black list so no state carries over from an
     * earlier test.
     */
    @Before
    public void setUp() {
        server = TestStore.start();
        server.tokens.add("t");
        SharedPreferencesUtil.TOKEN = "t";
        AppStatusManager.getInstance().destory();
        AppInstalledMgr.getInstance().destory();
        DataProVider.blackList = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsScreenShowsAnUnfinishedDownloadWithLiveProgress() {
        // The server's apkHold latch is counted down further on, so until then the Sky Racer
        // download stays mid-way with its progress visible.
        server.apkHold = new CountDownLatch(1);
        startMainPage();
        // The detail screen is started asynchronously, so the test waits for the intent and then
        // builds that activity from it.
        new LoadAppDetailTask(main).gotoAppDetail("101", "1001");
        TestStore.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity detail = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_download).performClick();
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(PKG);
        // Waiting for bytes received keeps the expected progress from being zero when the bar is
        // checked.
        TestStore.waitFor(() -> info.getDownloadLength() > 0 && info.getState() == DownloadManager.DOWNLOADING);

        View item = firstItem(Robolectric.buildActivity(DownloadActivity.class).setup().get(), R.id.horizontal_view_download);
        assertEquals("Sky Racer", text(item, R.id.tv_title));
        ProgressBar bar = item.findViewById(R.id.progressbar_dl_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress is an integer percentage, so 300 of 1000 bytes gives 300 * 100 / 1000 = 30; the
        // held download cannot move on between read and check.
        assertEquals(info.getDownloadLength() * 100 / info.getTotalLength(), bar.getProgress());

        server.apkHold.countDown();
        // Once the APK is released the download ends and the install step shows this toast, after
        // which the same row offers Install and hides its bar.
        TestStore.waitFor(() -> "Installation failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Install", text(item, R.id.tv_down_result));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void downloadsRowReusedForAnotherTaskKeepsShowingThatTask() {
        // Held again, so Sky Racer is still downloading while the grid scrolls.
        server.apkHold = new CountDownLatch(1);
        // A damaged download: its end shows a toast and installs nothing.
        server.apps.stream().filter(a -> a.packageName.equals(PKG)).findFirst().get().md5 = "0";
        AppDetailsModel racer = ServerApi.getAppDetail("t", "101", "1001", null, null, null).toBlocking().first().data;
        DownloadManager downloads = DownloadService.getDownloadManager();
        // Started before the screen opens and with no listener, so the row's binding is the only
        // thing showing its progress.
        downloads.addTask(PKG, racer, OkGo.get(racer.getFileAddress()), null);
        AppDetailsModel chess = ServerApi.getAppDetail("t", "102", "1002", null, null, null).toBlocking().first().data;
        // Twelve paused Chess Master records pushed straight onto the task list give thirteen
        // rows, enough that scrolling to the end recycles the first row.
        for (int i = 0; i < 12; i++) {
            DownloadInfo paused = new DownloadInfo("paused" + i);
            paused.setState(DownloadManager.PAUSE);
            paused.setData(chess);
            downloads.getAllTask().add(paused);
        }
        Activity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        View row = firstItem(screen, R.id.horizontal_view_download);
        // Scrolled to the end, Sky Racer's row is reused for a paused one while Sky Racer still downloads.
        for (int i = 1; i <= 12; i++) {
            ((HorizontalGridView) screen.findViewById(R.id.horizontal_view_download)).setSelectedPosition(i);
            // Idling after each selection lets the grid lay out and rebind, which is when the
            // first row's view gets reused.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The captured view now belongs to a paused task, proving it was rebound.
        assertEquals("Chess Master", text(row, R.id.tv_title));
        server.apkHold.countDown();
        TestStore.waitFor(() -> screen.getString(R.string.error_md5).equals(ShadowToast.getTextOfLatestToast()));
        // After Sky Racer ends with the md5 toast, the reused row still shows its own paused task
        // rather than Sky Racer's outcome.
        assertEquals("Pause", text(row, R.id.tv_down_result));
    }

    @Test
    public void updatesScreenListsAnInstalledAppWithANewerVersion() {
        // Version 2 is installed while the server offers a newer one, which the row below shows as
        // 1.2.0.
        TestStore.install(PKG, 2, "Sky Racer", APK);
        startMainPage();
        // Waits until the main page's start-up check has set this record to state 6 before the
        // updates screen is opened.
        TestStore.waitFor(() -> DownloadService.getDownloadManager().getDownloadInfo(PKG).getState() == 6);

        Activity updates = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        View item = firstItem(updates, R.id.horizontal_view_update);
        assertEquals("Sky Racer", text(item, R.id.tv_title));
        assertEquals("Update to 1.2.0", text(item, R.id.tv_update_version));

        item.performClick();
        TestStore.waitFor(() -> shadowOf(updates).peekNextStartedActivity() != null);
        Activity detail = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(updates).getNextStartedActivity()).setup().get();
        // Reached from the updates screen, the detail screen offers Update and Uninstall for the
        // installed app.
        assertEquals("Update", text(detail.getWindow().getDecorView(), R.id.btn_download));
        assertEquals("Uninstall", text(detail.getWindow().getDecorView(), R.id.btn_uninstall));
    }

    @Test
    public void uninstallScreenListsAUserAppAndDropsItAfterRemoval() {
        TestStore.install(PKG, 3, "Sky Racer", APK);
        startMainPage();
        Activity uninstall = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        HorizontalGridView grid = uninstall.findViewById(R.id.horizontal_view_uninstall);
        View item = firstItem(uninstall, R.id.horizontal_view_uninstall);
        // Only one user app is installed, so the grid holds exactly one item.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Sky Racer", text(item, R.id.tv_title));
        // The size label is the APK length formatted with the activity's own locale, so the check
        // does not depend on the locale.
        assertEquals(Formatter.formatFileSize(uninstall, APK.length()), text(item, R.id.tv_app_size));

        item.performClick();
        // The click starts the system uninstall with a package: URI; TestStore.remove then plays
        // the removal, and the same adapter empties without the screen being reopened.
        Intent delete = shadowOf(uninstall).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PKG, delete.getDataString());
        TestStore.remove(PKG);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void uninstallScreenShowsAStyledLabel() {
        SpannableString label = new SpannableString("Sky Racer");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        // Bold spans only the first three characters; the title must still read as plain text.
        TestStore.install(PKG, 3, label, APK);
        startMainPage();
        View item = firstItem(Robolectric.buildActivity(UninstallActivity.class).setup().get(), R.id.horizontal_view_uninstall);
        assertEquals("Sky Racer", text(item, R.id.tv_title));
    }

    @Test
    public void downloadInterruptedBeforeARestartContinuesAfterIt() throws Exception {
        // What the download module saved when the process ended half-way: the first half on disk
        // (zeros here, which a resumed download keeps) and the record still downloading.
        AppDetailsModel model = ServerApi.getAppDetail("t", "101", "1001", null, null, null).toBlocking().first().data;
        byte[] served = Files.readAllBytes(APK.toPath());
        // Half of the served length rounds down, so a 1001-byte file leaves 500 bytes on disk and
        // 501 to fetch.
        int half = served.length / 2;
        DownloadInfo saved = new DownloadInfo(PKG);
        // The same target path the download module uses under external storage, so the resumed
        // task writes into this file.
        saved.setTargetPath(new File(Environment.getExternalStorageDirectory(), "download/" + PKG + ".apk").getPath());
        new File(saved.getTargetPath()).getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(saved.getTargetPath(), "rw")) {
            // Zeros rather than the served bytes, so the final file shows which half came from
            // disk and which from the server.
            file.write(new byte[half]);
        }
        saved.setState(DownloadManager.DOWNLOADING);
        saved.setDownloadLength(half);
        saved.setTotalLength(served.length);
        saved.setData(model);
        saved.setRequest(OkGo.get(model.getFileAddress()));
        // Writes the record to the download database, which is what start-up reads back.
        DownloadDBManager.INSTANCE.update(saved);

        // Building LoadingActivity runs the start-up repair that picks the saved record up again.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(PKG);
        TestStore.waitFor(() -> info.getState() == DownloadManager.FINISH);
        // Expected content is the served file with its first half zeroed, which matches only if
        // the resume fetched from byte half onward.
        Arrays.fill(served, 0, half, (byte) 0);
        assertArrayEquals(served, Files.readAllBytes(new File(info.getTargetPath()).toPath()));
    }

    private void startMainPage() {
        main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
    }

    /**
     * Idles the main looper so the grid binds its rows; an empty grid has no holder at position 0
     * and fails here.
     */
    private static View firstItem(Activity screen, int gridId) {
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalGridView grid = screen.findViewById(gridId);
        return grid.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * The views read are all TextViews or subclasses, so the cast holds for every id passed.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
