/*
 * Drives the app from LoadingActivity through its notice to MainPageActivity, then around the
 * tabs, bundle rows, detail, zoom and exit screens by dispatching remote keys through the window's
 * ViewRootImpl on a landscape TV configuration. setUp clears the static caches in
 * SharedPreferencesUtil, DataProVider, AppStatusManager and AppInstalledMgr, because they outlive
 * an activity and would otherwise carry one test's data into the next. start() is the shared route
 * to a fully loaded main page. key() paces the input and then runs the main looper, and
 * texts()/collect() read the labels shown inside a container so a whole row can be compared at
 * once. Tests that need other server content edit the StoreServer before start() is called.
 */
package cn.elmetra.oversea.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.net.ServerApi;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.mgr.AppInstalledMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.elmetra.oversea.tv.TestStore;
import cn.elmetra.oversea.tv.adapter.BundleAdapter;
import cn.elmetra.oversea.tv.mgr.AppStatusManager;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/** The launcher to the main page and its tabs, driven with the remote's keys, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartUpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;

    @Before
    public void setUp() {
        server = TestStore.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Out of touch mode, views take focus the way they do under DPAD navigation, which the
        // focus assertions below depend on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // With no token the app has to register again, so each test goes through a fresh token
        // request.
        SharedPreferencesUtil.TOKEN = null;
        // Cleared so that start()'s waits on homeModel and blackList pass only once this test's
        // own load has finished, not on data left from an earlier test.
        DataProVider.homeModel = null;
        DataProVider.blackList = null;
        DataProVider.availableUpdatesAppModel = null;
        // Resets the singletons' state, which would otherwise survive between tests run in the
        // same process.
        AppStatusManager.getInstance().destory();
        AppInstalledMgr.getInstance().destory();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startUpReachesTheMainPageWithTheHomeRows() {
        // Version 1 is installed so the server's copy of this package counts as newer.
        install("com.example.skyracer", 1);
        MainPageActivity main = start(KeyEvent.KEYCODE_DPAD_CENTER);

        View rows = main.findViewById(R.id.rows_container);
        // Only visible views are collected, so these are the banners actually shown in the large
        // row.
        assertEquals(Arrays.asList("Movie Box", "Store news"), texts(rows, R.id.horizontal_large_view, R.id.tv_title));
        // Free Prizes, on the stand-in's blacklist, is left out.
        assertEquals(Arrays.asList("Movie Box", "File Manager", "Weather Now", "Sky Racer", "Kids Cartoons", "Chess Master"),
                texts(rows, R.id.horizontal_view, R.id.tv_title));
        assertFalse(main.findViewById(R.id.animate_loading).isShown());
        // Focus starts on the top tab of the menu.
        assertEquals(app.getString(R.string.tab_top), ((TextView) main.getWindow().getCurrentFocus().findViewById(R.id.tv_menu_style)).getText());
        // The installed old version is offered as an update.
        DownloadManager downloads = DownloadService.getDownloadManager();
        // The outdated installed app gets a download record in state 6, while chessmaster, which
        // is not installed, gets no record at all.
        assertEquals(6, downloads.getDownloadInfo("com.example.skyracer").getState());
        assertNull(downloads.getDownloadInfo("com.example.chessmaster"));

        // Down to the first top app, which shows its name, and OK opens its details.
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT leaves the menu and DOWN moves onto the first app row; the focused tile shows its
        // name.
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        TextView name = main.getWindow().getCurrentFocus().findViewById(R.id.tv_title);
        assertTrue(name.isShown());
        assertEquals("Movie Box", name.getText().toString());
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog loading = ShadowDialog.getLatestDialog();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // can still take it after the loading dialog check.
        TestStore.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The loading dialog shown while details are fetched must be dismissed by the time the
        // detail screen is started.
        assertFalse(loading.isShowing());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.moviebox", ((AppDetailsModel) detail.getSerializableExtra("application_obj")).getPackageName());

        // The host's views are in touch mode until attached, so onCreate's focus on Download doesn't
        // take and the first focusable, the description, has it. Top to bottom: the description,
        // Download, the screenshots; OK zooms the first, and RIGHT there shows the second.
        AppDetailActivity details = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().windowFocusChanged(true).get();
        // Lets posted focus requests and layout settle before the focus check.
        idle(500);
        assertEquals(R.id.auto_tv_des, details.getWindow().getCurrentFocus().getId());
        key(details, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.btn_download, details.getWindow().getCurrentFocus().getId());
        key(details, KeyEvent.KEYCODE_DPAD_DOWN);
        HorizontalGridView shots = details.findViewById(R.id.horizontal_view);
        // A screenshot tile's parent is the screenshot grid, so this confirms that focus has
        // entered the grid.
        assertEquals(shots, details.getWindow().getCurrentFocus().getParent());
        assertEquals(0, shots.getChildAdapterPosition(details.getWindow().getCurrentFocus()));
        key(details, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent zoomed = shadowOf(details).getNextStartedActivity();
        // Index 1 of the URL list is the second screenshot, which shows that the whole list is
        // passed to the zoom screen and not just the clicked item.
        assertTrue(zoomed.getStringArrayListExtra("ScreenUrl").get(1).endsWith("moviebox_2.png"));
        Activity zoom = Robolectric.buildActivity(DetailImgZoomActivity.class, zoomed).setup().windowFocusChanged(true).get();
        HorizontalGridView big = zoom.findViewById(R.id.horizontal_view);
        assertEquals(0, big.getSelectedPosition());
        key(zoom, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, big.getSelectedPosition());
    }

    @Test
    public void withoutNetworkTheLoadingScreenStopsAtThePrompt() {
        // A null active network makes the loading screen see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle(100);
        assertEquals(app.getString(R.string.network_error_str), ((TextView) loading.findViewById(R.id.tv_abnormal_prompt)).getText());
        assertTrue(loading.findViewById(R.id.tv_abnormal_prompt).isShown());
        assertFalse(loading.findViewById(R.id.ll_loading_animation).isShown());
        // No token was requested, so the screen stopped before any server call.
        assertTrue(server.tokens.isEmpty());
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void homeLoadsWithoutAnUpdateListAndItsSpinnerStopsOnAFailedCheck() {
        SharedPreferencesUtil.TOKEN = "t";
        server.tokens.add("t");
        // The first launch loads the home data with an empty update reply and must still complete.
        server.noPayload.add("app/updateapps");
        Robolectric.setupActivity(MainPageActivity.class);
        TestStore.waitFor(() -> DataProVider.homeModel != null);

        // homeModel is already cached from the first launch, so the second page goes straight to
        // the update check, which now fails for lack of a valid token.
        server.tokens.clear();   // the check fails at once
        MainPageActivity main = Robolectric.setupActivity(MainPageActivity.class);
        TestStore.waitFor(() -> app.getString(R.string.access_server_failed).equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        // After the failure toast and some idle time, the loading spinner must be hidden rather
        // than left turning.
        assertFalse(main.findViewById(R.id.animate_loading).isShown());
    }

    @Test
    public void coldStartRepairsTheInstallRecords() {
        DownloadManager downloads = DownloadService.getDownloadManager();
        // A download record for a package that is not installed; the cold start should drop it.
        downloads.setStartStatus("com.example.gone", null, OkGo.get("com.example.gone"));
        install("com.example.weathernow", 2);
        downloads.setStartStatus("com.example.weathernow", null, OkGo.get("com.example.weathernow"));
        // weathernow is installed at version 2 and its record is marked as a silent task, which
        // the cold start moves to state 7.
        downloads.setSilentTask("com.example.weathernow");

        // Setting up the loading screen alone is enough to run the repair.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNull(downloads.getDownloadInfo("com.example.gone"));
        assertEquals(7, downloads.getDownloadInfo("com.example.weathernow").getState());
    }

    @Test
    public void theMenuSwitchesTabsAndTheContentSlides() {
        // BACK also dismisses the notice, just as OK does.
        MainPageActivity main = start(KeyEvent.KEYCODE_BACK);
        View rows = main.findViewById(R.id.rows_container);

        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // The first DOWN selects the category tab, which lists its category titles and, below
        // them, the six apps.
        assertEquals(Arrays.asList("Games", "Video", "Tools"), texts(rows, R.id.vertical_view, R.id.tv_tittle));
        assertEquals(Arrays.asList("Sky Racer", "Chess Master", "Movie Box", "Kids Cartoons", "Weather Now", "File Manager"),
                texts(rows, R.id.vertical_view, R.id.tv_title));

        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        // The bundle tab loads asynchronously, so the test waits until both bundle titles are on
        // screen.
        TestStore.waitFor(() -> texts(rows, R.id.vertical_view, R.id.tv_top_tittle).size() == 2);
        assertEquals(Arrays.asList("Family Night", "Play with a Gamepad"), texts(rows, R.id.vertical_view, R.id.tv_top_tittle));

        // Into the content: it slides over the menu, the search orb moves aside, and the
        // focused bundle shows its app count.
        int open = ((ViewGroup.MarginLayoutParams) rows.getLayoutParams()).leftMargin;
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Moving into the content shrinks the rows' left margin, so the content slides over the
        // menu.
        assertTrue(((ViewGroup.MarginLayoutParams) rows.getLayoutParams()).leftMargin < open);
        View orb = main.findViewById(R.id.custom_search_orb);
        assertTrue(orb.getTranslationX() > 0);
        String apps = app.getString(R.string.tab_apps);
        // Only the focused bundle shows its count, so the list has a single entry: 3 for the first
        // bundle, then 2 after DOWN.
        assertEquals(Arrays.asList(3 + apps), texts(rows, R.id.vertical_view, R.id.tv_app_number));
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList(2 + apps), texts(rows, R.id.vertical_view, R.id.tv_app_number));
        // Up to the orb, then left back into the menu, which opens again.
        key(main, KeyEvent.KEYCODE_DPAD_UP);
        // Two UPs: the first leaves the second bundle, the second climbs from the first bundle to
        // the search orb.
        key(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(orb.isFocused());
        key(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(main.findViewById(R.id.header_container).hasFocus());
        // Back in the menu, the margin and the orb's offset return to exactly their earlier
        // values.
        assertEquals(open, ((ViewGroup.MarginLayoutParams) rows.getLayoutParams()).leftMargin);
        assertEquals(0f, orb.getTranslationX(), 0);

        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("Downloads", "Updates", "Uninstall"), texts(rows, R.id.user_gridview, R.id.tv_userType));
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Arrays.asList("Check for updates", "About"), texts(rows, R.id.setting_gridview, R.id.tv_userType));
    }

    @Test
    public void bundleRowsKeepTheirOwnAppsWhenScrolledAndWhenGivenNewData() {
        List<String> pkgs = Arrays.asList("com.example.skyracer", "com.example.chessmaster", "com.example.moviebox",
                "com.example.kidscartoons", "com.example.weathernow", "com.example.filemanager");
        // Bundle i holds the first i packages, so each row's name tells how many apps it should
        // show, from 1 to 6.
        for (int i = 1; i <= 6; i++) {
            StoreServer.Subject subject = new StoreServer.Subject();
            subject.subjectName = "Bundle " + i;
            subject.packages.addAll(pkgs.subList(0, i));
            server.subjects.add(subject);
        }
        MainPageActivity main = start(KeyEvent.KEYCODE_BACK);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        key(main, KeyEvent.KEYCODE_DPAD_DOWN);
        key(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Four getParent calls climb from the focused app tile out through the row's layout to the
        // bundles' VerticalGridView.
        VerticalGridView bundles = (VerticalGridView) main.getWindow().getCurrentFocus().getParent().getParent().getParent().getParent();
        for (int code : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP}) {
            // Seven presses each way go past the two original bundles plus the six added ones and
            // back, so holders are recycled in both directions and must never keep another row's
            // apps.
            for (int i = 0; i < 7; i++) {
                key(main, code);
                assertRowsShowTheirCounts(bundles);
            }
        }
        // Given a fresh list, a row bound again at the same place takes the new apps.
        BundleAdapter adapter = (BundleAdapter) bundles.getAdapter();
        // A holder created and bound outside the grid, so its rebinding can be checked directly.
        BundleAdapter.ViewHolder first = adapter.createViewHolder(bundles, 0);
        adapter.bindViewHolder(first, 0);
        // The same subject list the app loaded is fetched synchronously and reversed, which puts
        // the six-app bundle at position 0.
        List<Object> reversed = new ArrayList<>(ServerApi.getSubject(SharedPreferencesUtil.fetchDataByType(main)).toBlocking().first().datas.getSubjectApp());
        Collections.reverse(reversed);
        adapter.setData(reversed);
        adapter.bindViewHolder(first, 0);
        // Rebinding the same holder at the same position must pick up the new data, showing 6 and
        // not the old row's count.
        assertEquals(6 + app.getString(R.string.tab_apps), ((TextView) first.itemView.findViewById(R.id.tv_app_number)).getText().toString());
        idle(100);
        // The grid itself must also show consistent counts after the new data has been laid out.
        assertRowsShowTheirCounts(bundles);
    }

    /** Each bundle row shows as many apps as its name says (two and three for the stand-in's own). */
    private void assertRowsShowTheirCounts(ViewGroup bundles) {
        for (int i = 0; i < bundles.getChildCount(); i++) {
            View row = bundles.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tv_left_tittle)).getText().toString();
            // "Bundle 4" gives substring(7) = "4", so 4 apps are expected; a name starting with
            // "Play" gives 2, and any other name gives 3.
            int count = name.startsWith("Bundle ") ? Integer.parseInt(name.substring(7)) : name.startsWith("Play") ? 2 : 3;
            // The row name is the failure message, so a mismatch names the row.
            assertEquals(name, count + app.getString(R.string.tab_apps), ((TextView) row.findViewById(R.id.tv_app_number)).getText().toString());
        }
    }

    @Test
    public void backOnTheContentOpensTheExitScreenWhereQuitEnds() {
        MainPageActivity main = start(KeyEvent.KEYCODE_DPAD_CENTER);
        // Back in the menu only moves into the content.
        key(main, KeyEvent.KEYCODE_BACK);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.rows_container).hasFocus());
        key(main, KeyEvent.KEYCODE_BACK);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, next).setup().get();
        idle(100);
        assertEquals(Arrays.asList("Back", "Quit"), texts(exit.getWindow().getDecorView(), R.id.center_vertical_view, R.id.word_item_text));
        item(exit, "Back").performClick();
        assertTrue(exit.isFinishing());
        // Back on the exit screen closes only that screen and leaves the main page running.
        assertFalse(main.isFinishing());

        exit = Robolectric.buildActivity(ExitActivity.class, next).setup().get();
        idle(100);
        View quit = item(exit, "Quit");
        // A security manager whose checkExit throws turns System.exit into a catchable exception,
        // so the JVM running the tests is not ended.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes, including the
            // setSecurityManager(null) in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            quit.performClick();
            fail("the app went on");
        } catch (SecurityException e) {
            // Quit calls System.exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even on failure, so later tests do not run under this manager.
            System.setSecurityManager(null);
        }
        // Before exiting, Quit has also finished the main page.
        assertTrue(main.isFinishing());
    }

    /** From the launcher to the main page, answering the stand-in's notice with the given key. */
    private MainPageActivity start(int noticeKey) {
        // Window focus is granted because key dispatch and the notice's focus need a focused
        // window.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().windowFocusChanged(true).get();
        // The user reads the notice for as long as the blacklist takes.
        TestStore.waitFor(() -> loading.findViewById(R.id.ll_notice).isShown() && DataProVider.blackList != null);
        assertEquals(server.notices.get(0), ((TextView) loading.findViewById(R.id.tv_notice_content)).getText().toString());
        // Until the notice is answered, the loading screen must not move on.
        assertNull(shadowOf(loading).peekNextStartedActivity());
        key(loading, noticeKey);
        TestStore.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().windowFocusChanged(true).get();
        // After the main page is set up, the test waits for the home data and idles 500 ms so rows
        // are bound before it returns.
        TestStore.waitFor(() -> DataProVider.homeModel != null);
        idle(500);
        return main;
    }

    /**
     * Registers the package with the shadow package manager, so the app sees it installed at the
     * given versionCode.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A key of the remote, through the window as the system delivers it. */
    private static void key(Activity activity, int code) {
        try {
            Thread.sleep(210);   // the grids take one key per 200 ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Dispatching through ViewRootImpl runs the window's full key path (activity dispatch,
        // focus search, the views' own handlers), and ACTION_UP is sent as well because some
        // handlers act on key release.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Runs animations and posted work for 500 ms of looper time, so each key's effect is
        // complete before the next assertion.
        idle(500);
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric; idleFor advances its clock by ms and runs
        // every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts of the views with textId inside the showing views with containerId under root. */
    private static List<String> texts(View root, int containerId, int textId) {
        List<String> out = new ArrayList<>();
        // Starts outside any container; only text views at or below a matching container are
        // collected.
        collect(root, containerId, textId, false, out);
        return out;
    }

    private static void collect(View v, int containerId, int textId, boolean inside, List<String> out) {
        // GONE subtrees are skipped whole, but INVISIBLE views are still visited.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        // Once a view with containerId is passed, inside stays true for all its descendants; so a
        // tv_title under a vertical_view is collected, while one in a sibling row is not.
        inside |= v.getId() == containerId;
        if (inside && v.getId() == textId) {
            // A view with textId is assumed to be a TextView; any other type fails the cast.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), containerId, textId, inside, out);
            }
        }
    }

    /**
     * The exit list's children are themselves the text views, so they are matched by their own
     * text; if no child matches, an AssertionError is thrown.
     */
    private static View item(Activity activity, String text) {
        ViewGroup list = activity.findViewById(R.id.center_vertical_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }
}
