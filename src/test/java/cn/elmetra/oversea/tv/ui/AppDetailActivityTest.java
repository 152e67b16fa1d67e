package cn.elmetra.oversea.tv.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import cn.elmetra.oversea.tv.TestStore;
import cn.elmetra.oversea.tv.mgr.AppStatusManager;
import cn.elmetra.oversea.tv.task.LoadAppDetailTask;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/** The details screen, reached from the main page through LoadAppDetailTask as a tile click does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class AppDetailActivityTest {
    /**
     * Both the app's package name and the key under which its DownloadInfo is looked up.
     */
    private static final String PKG = "com.example.skyracer";
    /**
     * The shown size and every downloaded or installer-read file are compared with this file's
     * bytes and length.
     */
    private static final File APK = new File("stubs/server/data/files/skyracer.apk");
    private StoreServer server;
    /**
     * Set by openDetails and read by click and text, so openDetails must run first in every test.
     */
    private AppDetailActivity detail;

    @Before
    public void setUp() {
        server = TestStore.start();
        // The token must be known to the server and held in the app's static TOKEN, so the two
        // agree.
        server.tokens.add("t");
        SharedPreferencesUtil.TOKEN = "t";
        AppStatusManager.getInstance().destory();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailsShowTheApp() {
        openDetails();
        assertEquals("Sky Racer", text(R.id.txtview_app_title));
        assertEquals("Version: 1.2.0", text(R.id.tv_version));
        // formatFileSize is called with the screen's own context, so the expected text uses the
        // same units and locale as the app.
        assertEquals("Size: " + Formatter.formatFileSize(detail, APK.length()), text(R.id.tv_size));
        assertEquals("Downloads: 1520", text(R.id.tv_download));
        assertEquals("Download", text(R.id.btn_download));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_ctrl_handle).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img_ctrl_mouse).getVisibility());
        // The screenshots, reached by the remote, are in StartUpTest.
        assertEquals(2, ((HorizontalGridView) detail.findViewById(R.id.horizontal_view)).getAdapter().getItemCount());
    }

    @Test
    public void downloadPassesMd5ThenInstallsOpensAndUninstalls() throws Exception {
        openDetails();
        File storage = Environment.getExternalStorageDirectory();
        // registerStats takes total, free and available blocks: only 10 of 1000 available leads to
        // the space toast, and no DownloadInfo is created.
        ShadowStatFs.registerStats(storage, 1000, 10, 10);
        click(R.id.btn_download);
        assertEquals("Not enough storage space", ShadowToast.getTextOfLatestToast());
        assertNull(DownloadService.getDownloadManager().getDownloadInfo(PKG));

        // With 500 blocks available the check passes and the download starts.
        ShadowStatFs.registerStats(storage, 1000, 500, 500);
        click(R.id.btn_download);
        // Silent install is refused under the host, so the system installer is left to the user.
        // The count comes with the server's reply to the download, which may arrive after the file.
        TestStore.waitFor(() -> "Installation failed".equals(ShadowToast.getTextOfLatestToast())
                && "Downloads: 1521".equals(text(R.id.tv_download)));
        // A finished download that could not be installed leaves the button on Install, and the
        // file on disk matches the source byte for byte.
        assertEquals("Install", text(R.id.btn_download));
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(PKG);
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(new File(info.getTargetPath()).toPath()));

        // Clicking Install hands the file to the system installer through an ACTION_VIEW intent;
        // installerReads checks its content URI, type and read grant before reading the bytes.
        click(R.id.btn_download);
        Intent installer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertArrayEquals(Files.readAllBytes(APK.toPath()), TestStore.installerReads(installer));

        // install sends PACKAGE_ADDED and idles, so the labels can be checked straight after it.
        TestStore.install(PKG, 3, "Sky Racer", APK);
        assertEquals("Open", text(R.id.btn_download));
        assertEquals("Uninstall", text(R.id.btn_uninstall));
        click(R.id.btn_download);
        // Open starts the launcher activity that install registered for the package.
        assertEquals(PKG + ".MainActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The delete intent alone changes nothing; the label goes back to Download only after
        // TestStore.remove sends PACKAGE_REMOVED.
        click(R.id.btn_uninstall);
        Intent delete = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PKG, delete.getDataString());
        TestStore.remove(PKG);
        assertEquals("Download", text(R.id.btn_download));
    }

    @Test
    public void corruptedDownloadFailsTheMd5Check() {
        // Replacing the expected digest makes the check fail on bytes that are otherwise complete.
        server.apps.stream().filter(a -> a.packageName.equals(PKG)).findFirst().get().md5 = "00000000000000000000000000000000";
        openDetails();
        click(R.id.btn_download);
        TestStore.waitFor(() -> "The download is damaged (MD5 check failed)".equals(ShadowToast.getTextOfLatestToast()));
        // The failed check still leaves the button on Install.
        assertEquals("Install", text(R.id.btn_download));
        ShadowToast.reset();
        // A later Install click checks again, shows the same toast and starts no installer.
        click(R.id.btn_download);
        assertEquals("The download is damaged (MD5 check failed)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void pauseAndContinue() throws Exception {
        // The latch holds back the rest of the transfer until countDown, so the download can be
        // seen running and paused.
        server.apkHold = new CountDownLatch(1);
        openDetails();
        click(R.id.btn_download);
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(PKG);
        // Pausing is only meaningful once bytes have arrived and the label reads Pause.
        TestStore.waitFor(() -> info.getDownloadLength() > 0 && "Pause".equals(text(R.id.btn_download)));
        click(R.id.btn_download);
        assertEquals("Continue", text(R.id.btn_download));
        assertEquals("Cancel", text(R.id.btn_uninstall));

        // The second click resumes; releasing the latch then lets the download finish, ending as a
        // full download does.
        click(R.id.btn_download);
        server.apkHold.countDown();
        TestStore.waitFor(() -> "Installation failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Install", text(R.id.btn_download));
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(new File(info.getTargetPath()).toPath()));
    }

    @Test
    public void downloadOfAnAppOfNoKnownSizeShowsNoShare() {
        StoreServer.App app = server.apps.stream().filter(a -> a.packageName.equals(PKG)).findFirst().get();
        // With no size and a file the server cannot serve, the download fails with no known
        // length; the progress text must still read 0% and the button falls back to Continue.
        app.size = 0;
        app.file = "missing.apk";   // the download fails before any length is known
        openDetails();
        click(R.id.btn_download);
        TestStore.waitFor(() -> "Continue".equals(text(R.id.btn_download)));
        assertEquals("0%", text(R.id.txtview_dl_progress));
    }

    @Test
    public void leavingTheDetailsLetsTheDownloadGoOnWithoutTheScreen() {
        server.apkHold = new CountDownLatch(1);
        ActivityController<AppDetailActivity> screen = openDetails();
        click(R.id.btn_download);
        DownloadInfo info = DownloadService.getDownloadManager().getDownloadInfo(PKG);
        TestStore.waitFor(() -> "Pause".equals(text(R.id.btn_download)));
        // Taking the screen through pause, stop and destroy detaches its listener from the
        // DownloadInfo, yet the download still reaches FINISH once released.
        screen.pause().stop().destroy();
        assertNull(info.getListener());
        server.apkHold.countDown();
        TestStore.waitFor(() -> info.getState() == DownloadManager.FINISH);
    }

    private ActivityController<AppDetailActivity> openDetails() {
        // The detail task needs a started main page; its result is the activity start that the
        // wait looks for.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        new LoadAppDetailTask(main).gotoAppDetail("101", "1001");
        // peek leaves the intent in place, so getNextStartedActivity below can take it.
        TestStore.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<AppDetailActivity> screen = Robolectric.buildActivity(AppDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        detail = screen.get();
        // Idling runs work the screen posted during setup, before any assertion reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void click(int id) {
        // Clicks post work to the main looper, so idling here makes label changes visible to the
        // next assertion.
        detail.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
