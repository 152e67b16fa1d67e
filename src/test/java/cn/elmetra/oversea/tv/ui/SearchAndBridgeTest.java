package cn.elmetra.oversea.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.elmetra.asp_api.model.AppDetailsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.elmetra.oversea.tv.TestStore;
import cn.elmetra.oversea.tv.entity.Apps;
import cn.elmetra.oversea.tv.model.DataProVider;
import cn.elmetra.oversea.tv.utils.SharedPreferencesUtil;
import cn.elmetra.oversea.tv.widget.HomeLargeGridView;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/** Search, the bridge that other apps open, and the web banner, each from its start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndBridgeTest {
    /**
     * Replaced in every setUp; tests edit its tokens and noPayload sets to change how it answers
     * the next request.
     */
    private StoreServer server;
    private Application app;

    /** The search screen of the build whose search icon and empty-keyword toast are wired. */
    public static class IconSearchActivity extends SearchActivity {
        /**
         * Only the reported package name differs from SearchActivity, and that alone switches on
         * the whitespace-keyword toast; emptyKeywordGivesItsToastAndNoSearch runs both classes
         * side by side to show the difference.
         */
        @Override
        public String getPackageName() {
            return "cn.elmetra.overseas.tv.vstoresubclient.hikeen";
        }
    }

    @Before
    public void setUp() {
        // The token is registered on the server and stored on the client before any activity
        // starts, so requests from the screens under test are accepted without a registration
        // round first.
        server = TestStore.start();
        server.tokens.add("t");
        SharedPreferencesUtil.TOKEN = "t";
        Apps black = new Apps();
        // A single blacklist entry; the search tests expect it to be dropped from results even
        // when it matches the keyword.
        black.setPackageName("com.example.freeprizes");
        DataProVider.blackList = Collections.singletonList(black);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void search(Activity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.edit_search);
        // Whitespace-only keywords are passed through unchanged, so any trimming the activity does
        // is what gets tested.
        edit.setText(keyword);
        // IME_ACTION_NEXT is the editor action that starts a search here, as the keyboard's action
        // key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * started activity; the one-element array lets the polling lambda hand the found intent back.
     */
    private static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        TestStore.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first and pre-order: the view itself is tested before its children, and the first
     * match wins; the result is null when nothing in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test comes before the cast in the loop condition, so a leaf view ends the
        // loop at once instead of throwing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchShowsMatchesWithoutBlacklistedAppsAndATileOpensDetails() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        HorizontalGridView grid = activity.findViewById(R.id.horizontal_view);
        search(activity, "example");   // every stand-in package matches, com.example.freeprizes is blacklisted
        // Waiting for laid-out children as well as visibility matters because getChildAt(0) below
        // needs a real tile to click.
        TestStore.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);
        // Six adapter items are what remain once the blacklisted match has been filtered out of
        // the results.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_resutl).getVisibility());

        grid.getChildAt(0).performClick();
        Intent detail = nextActivity(activity);
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first tile is the skyracer app, and its whole AppDetailsModel is passed to the
        // detail screen as a serializable extra.
        assertEquals("com.example.skyracer", ((AppDetailsModel) detail.getSerializableExtra("application_obj")).getPackageName());
    }

    @Test
    public void searchWhoseOnlyMatchIsBlacklistedShowsNoResult() {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        View noResult = activity.findViewById(R.id.tv_no_resutl);
        // "prizes" matches only the blacklisted package, so nothing is left after filtering.
        search(activity, "prizes");
        TestStore.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.horizontal_view).getVisibility());
        // The search field stays on screen next to the no-result text, so the user can try another
        // keyword.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_search).getVisibility());
    }

    @Test
    public void emptyKeywordGivesItsToastAndNoSearch() {
        SearchActivity plain = Robolectric.setupActivity(SearchActivity.class);
        search(plain, "   ");
        assertNull(ShadowToast.getLatestToast());   // this build ignores it silently

        SearchActivity activity = Robolectric.setupActivity(IconSearchActivity.class);
        search(activity, "   ");
        // The subclass shows the keyword_empty toast for the same whitespace input.
        assertEquals(app.getString(R.string.keyword_empty), ShadowToast.getTextOfLatestToast());
        // The searching indicator stays hidden, which shows that no request was started.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_searching).getVisibility());
    }

    @Test
    public void marketLinkReachesTheDetailScreen() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.moviebox"));
        assertEquals(BridgeAcitivty.class.getName(), app.getPackageManager().resolveActivity(market, 0).activityInfo.name);
        BridgeAcitivty bridge = Robolectric.buildActivity(BridgeAcitivty.class, market).setup().get();
        Intent detail = nextActivity(bridge);
        // The bridge forwards and finishes itself, so it does not stay in the back stack.
        assertTrue(bridge.isFinishing());
        // The forwarded intent marks the detail screen as opened from outside the app.
        assertTrue(detail.getBooleanExtra("is_external", false));
        // Starting a real AppDetailActivity from the forwarded intent shows that the intent
        // carries enough for the screen to load the title for com.example.moviebox.
        AppDetailActivity screen = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
        assertEquals("Movie Box", ((TextView) screen.findViewById(R.id.txtview_app_title)).getText().toString());
    }

    @Test
    public void bridgeRepliesWithoutPayload() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.moviebox"));
        // With an empty update reply, the bridge treats it as "no updates" and still goes on to
        // the detail screen.
        server.noPayload.add("app/updateapps");   // no update list: no updates, on to the details
        Intent detail = nextActivity(Robolectric.buildActivity(BridgeAcitivty.class, market).setup().get());
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The earlier updateapps entry is still in the set, but this launch fails earlier, at
        // registration, and the toast plus the dismissed loading dialog are what is checked.
        server.noPayload.add("app/regist");   // no token: the user is told
        Robolectric.buildActivity(BridgeAcitivty.class, market).setup();
        String message = app.getString(R.string.access_server_failed);
        TestStore.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownPackageFromTheLoadingScreenSaysSo() {
        Intent launch = new Intent(app, LoadingActivity.class).putExtra("packageName", "com.example.unknown");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // The forward to the bridge happens during setup itself, so the queue is read without
        // waiting.
        Intent toBridge = shadowOf(loading).getNextStartedActivity();
        assertEquals(BridgeAcitivty.class.getName(), toBridge.getComponent().getClassName());

        BridgeAcitivty bridge = Robolectric.buildActivity(BridgeAcitivty.class, toBridge).setup().get();
        String message = app.getString(R.string.no_app_detail_info);
        TestStore.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // For an unknown package the bridge reports no_app_detail_info and stays open instead of
        // finishing.
        assertFalse(bridge.isFinishing());
    }

    @Test
    public void failedUpdateCheckTakesTheLoadingDialogDown() throws InterruptedException {
        ActivityController<BridgeAcitivty> bridge = Robolectric.buildActivity(BridgeAcitivty.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.moviebox"))).create();
        // The bridge's token is issued but, the main looper not having run, not yet taken in:
        // withdrawing it makes the update check that follows fail.
        for (int i = 0; i < 1000 && server.tokens.size() < 2; i++) {
            Thread.sleep(20);
        }
        server.tokens.clear();
        // Only now does the main looper run, so the bridge picks up its token after it has been
        // withdrawn and the update check fails.
        bridge.start().resume().visible();
        String message = app.getString(R.string.access_server_failed);
        TestStore.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed check must not go on to the detail screen.
        assertNull(shadowOf(bridge.get()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")   // a TV screen, where the row shows more than one banner
    public void webBannerOpensItsPage() {
        MainPageActivity main = Robolectric.setupActivity(MainPageActivity.class);
        HomeLargeGridView[] banners = new HomeLargeGridView[1];
        // More than one child is required because position 1 must be laid out for its view holder
        // to exist.
        TestStore.waitFor(() -> (banners[0] = find(main.getWindow().getDecorView(), HomeLargeGridView.class)) != null
                && banners[0].getChildCount() > 1);
        banners[0].findViewHolderForAdapterPosition(1).itemView.performClick();   // the type-3 banner
        Intent web = nextActivity(main);
        // The expected URL is built from the server's own base URL, so the banner's link is passed
        // through as served.
        String url = server.baseUrl() + "files/news.html";
        assertEquals(url, web.getStringExtra("webview_url"));

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, web).setup().get();
        // The WebView's last loaded URL equals the extra, so WebviewActivity loads the given page
        // unchanged.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
