/*
 * Covers the client's self-update: CheckUpgradeActivity asks the server, ClientUpdateActivity
 * shows the offer and its choices, and Upgrade downloads the APK through FileDownloader and ends
 * at an ACTION_VIEW installer intent; it also checks the About screen. The server's clientUpdate
 * fields pick the path: bumping versionNum makes an update available, isForceUpdate = 1 turns Back
 * into Quit, and a missing file makes the download fail. setUp provides the token, the storage
 * permission and the update library's server type. updateScreenFromCheck and upgrade are the two
 * steps most tests share, and upgrade also starts FileDownloader's service by hand when the system
 * would.
 */
package cn.elmetra.oversea.tv.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.elmetra.oversea.tv.TestStore;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.overseas.tv.vstoresubclient.BuildConfig;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/** The store's self-update (check, update screen, download to the installer) and About. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndAboutTest {
    /**
     * A new server per test, whose clientUpdate fields each test edits before the check runs.
     */
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestStore.start();
        server.tokens.add("t");
        SharedPreferencesUtil.TOKEN = "t";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the loading screen leaves it before Settings can be reached.
        com.elmetra.product.update.productupdatelib.net.ServerApi.setServerType(app.getString(R.string.server_type));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        TestStore.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Settings → upgrade → check; the update screen it opens. */
    private ClientUpdateActivity updateScreenFromCheck() {
        // Clicking the check button sends the request; when a newer client exists, the update
        // screen is started.
        CheckUpgradeActivity check = Robolectric.setupActivity(CheckUpgradeActivity.class);
        check.findViewById(R.id.tv_check_upgrade).performClick();
        Intent update = nextActivity(check);
        assertEquals(ClientUpdateActivity.class.getName(), update.getComponent().getClassName());
        return Robolectric.buildActivity(ClientUpdateActivity.class, update).setup().get();
    }

    /**
     * The labels of the update screen's buttons, in order, taken from each row's word_item_text.
     */
    private static List<String> choices(Activity activity) {
        ViewGroup grid = activity.findViewById(R.id.center_vertical_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.word_item_text)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkWithNoNewerClientSaysSo() {
        CheckUpgradeActivity check = Robolectric.setupActivity(CheckUpgradeActivity.class);
        // The current version label is formatted from BuildConfig.VERSION_NAME.
        assertEquals(app.getString(R.string.version_f, BuildConfig.VERSION_NAME), text(check, R.id.tv_upgrate_version));
        check.findViewById(R.id.tv_check_upgrade).performClick();
        // Without a newer version, the check ends in this toast and no screen is opened.
        String latest = app.getString(R.string.about_alert_dialog_title);
        TestStore.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateOffersUpgradeOrQuit() {
        // Incrementing over the server's current number makes the offered client newer.
        server.clientUpdate.versionNum++;
        server.clientUpdate.isForceUpdate = 1;
        ClientUpdateActivity update = updateScreenFromCheck();
        assertEquals(server.clientUpdate.versionName, text(update, R.id.tv_apk_version));
        assertEquals(server.clientUpdate.updateDesc, text(update, R.id.tv_apk_describe));
        assertEquals(Arrays.asList("Upgrade", "Quit"), choices(update));

        ((ViewGroup) update.findViewById(R.id.center_vertical_view)).getChildAt(1).performClick();
        // The second choice of a forced update is Quit, which closes the update screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void unforcedUpdateFromTheLoadingScreenGoesBackToTheMainPage() {
        server.clientUpdate.versionNum++;
        // With no notices, the loading screen goes straight on, and its next started activity is
        // the update screen.
        server.notices.clear();
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        ClientUpdateActivity update = Robolectric.buildActivity(ClientUpdateActivity.class, nextActivity(loading)).setup().get();
        // An unforced update offers Back instead of Quit.
        assertEquals(Arrays.asList("Upgrade", "Back"), choices(update));

        ((ViewGroup) update.findViewById(R.id.center_vertical_view)).getChildAt(1).performClick();
        // Back from the update screen opens the main page and finishes the update screen.
        assertEquals(MainPageActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertTrue(update.isFinishing());
    }

    @Test
    public void upgradeDownloadsTheClientAndHandsItToTheInstaller() throws Exception {
        server.clientUpdate.versionNum++;
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);   // 4 MB free
        ClientUpdateActivity update = updateScreenFromCheck();
        upgrade(update);

        // FileDownloader hands its messages to the main thread in batches, a few milliseconds apart.
        Intent[] installer = new Intent[1];
        TestStore.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (installer[0] = shadowOf(update).getNextStartedActivity()) != null;
        });
        // The finished download is handed to the system installer as a view intent.
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        // The bytes the installer would read must equal the file served by the server.
        assertArrayEquals(Files.readAllBytes(new File(server.filesDir, server.clientUpdate.file).toPath()),
                TestStore.installerReads(installer[0]));
        // After the download, Install is the only choice left.
        assertEquals(Arrays.asList("Install"), choices(update));
    }

    @Test
    public void failedUpgradeDownloadGivesTheChoiceBack() {
        server.clientUpdate.versionNum++;
        // The server has no such file, so the download fails.
        server.clientUpdate.file = "missing.apk";
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        ClientUpdateActivity update = updateScreenFromCheck();
        upgrade(update);
        String failed = app.getString(R.string.access_server_failed);
        TestStore.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return failed.equals(ShadowToast.getTextOfLatestToast());
        });
        // After the failure, the choice panel is shown again and the progress area hidden, so the
        // user can retry.
        assertEquals(View.VISIBLE, update.findViewById(R.id.fl_whether_upgrade).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.rl_update_progress).getVisibility());
        assertEquals(Arrays.asList("Upgrade", "Back"), choices(update));
    }

    /**
     * Upgrade chosen; the system starts FileDownloader's download service, as the app asks, unless
     * an earlier test of this process already did.
     */
    private void upgrade(ClientUpdateActivity update) {
        // Read before the click, because FileDownloader stays connected across tests in the same
        // process and then no new service start is requested.
        boolean running = FileDownloader.getImpl().isServiceConnected();
        ((ViewGroup) update.findViewById(R.id.center_vertical_view)).getChildAt(0).performClick();
        // The progress area appears as soon as Upgrade is chosen.
        assertEquals(View.VISIBLE, update.findViewById(R.id.rl_update_progress).getVisibility());
        if (!running) {
            TestStore.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            // Builds the requested service from the queued intent and delivers its start command,
            // which is what lets the download go ahead.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);
        }
    }

    @Test
    public void aboutShowsTheVersionAndDate() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(app.getString(R.string.version_f, BuildConfig.VERSION_NAME), text(about, R.id.tv_about_version));
        // The date line wraps the build_time string resource, and the identification view is
        // hidden in this build.
        assertEquals(app.getString(R.string.about_date, app.getString(R.string.build_time)), text(about, R.id.tv_about_date));
        assertEquals(View.GONE, about.findViewById(R.id.tv_konka_identification).getVisibility());
    }
}
