/*
 * Checks the API layer against a local StoreServer after NetManager points ServerApi at its base
 * URL, as the application does at start. setUp fetches a query token first, and every call after
 * it passes that token. Calls are Rx Observables, read either with toBlocking for answers or
 * through errorOf for failures. The tests cover answers wrapped under data or datas, list answers,
 * empty answers and the error messages callers compare.
 */
package com.elmetra.asp_api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elmetra.asp_api.callback.NetManager;
import com.elmetra.asp_api.constant.Constant;
import com.elmetra.asp_api.model.AppDetailsModel;
import com.elmetra.asp_api.model.AppsDataModel;
import com.elmetra.asp_api.model.AvailableUpdatesAppModel;
import com.elmetra.asp_api.model.BannerAppsModel;
import com.elmetra.asp_api.model.BaseDatasResponse;
import com.elmetra.asp_api.model.HomeModel;
import com.elmetra.asp_api.model.InstalledPkgsModel;
import com.elmetra.asp_api.model.MenuAppsModel;
import com.elmetra.asp_api.model.PkgsListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observers.TestSubscriber;
import stubs.server.StoreServer;

/** The app's ServerApi and JsonConvert, set up by NetManager as StoreApplication does, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerApiTest {

    private StoreServer store;
    private String token;

    @Before
    public void setUp() {
        store = StoreServer.start(0);
        // Points ServerApi at this server's base URL, as the application would at start.
        new NetManager.Builder().buildServer(store.baseUrl()).build(RuntimeEnvironment.getApplication());
        // The token that every later call needs.
        token = ServerApi.queryToken(Constant.PRODUCT_ID, Constant.CATEGORY_ID, "1", "dev-1", "c", "p", "tv")
                .toBlocking().single().datas.getQueryToken();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /**
     * Waits up to 20 seconds for the call to end, then requires no values and exactly one error
     * and returns that error.
     */
    private static Throwable errorOf(Observable<?> call) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        subscriber.awaitTerminalEvent(20, TimeUnit.SECONDS);
        subscriber.assertNoValues();
        assertEquals(1, subscriber.getOnErrorEvents().size());
        return subscriber.getOnErrorEvents().get(0);
    }

    @Test
    public void listAnswers_searchAndUpdateCheck() {
        // Searching CHESS in capitals still finds the chess app, so the match ignores case.
        List<AppsDataModel> found = ServerApi.searchApps(token, "CHESS").toBlocking().single().datas;
        assertEquals(1, found.size());
        assertEquals("com.example.chessmaster", found.get(0).getPackageName());
        assertEquals(1002, found.get(0).getAppVersionId());
        assertEquals("2.99", found.get(0).getPrice());

        PkgsListModel installed = new PkgsListModel();
        // Sky Racer at version 1 has a newer build on the server; Movie Box at version 12 does
        // not, so one update comes back.
        installed.setPkgs(Arrays.asList(pkg("com.example.skyracer", "1"), pkg("com.example.moviebox", "12")));
        List<AvailableUpdatesAppModel> updates = ServerApi.getUpdateApps(token, installed).toBlocking().single().datas;
        assertEquals(1, updates.size());
        assertEquals("com.example.skyracer", updates.get(0).getPkg());
        assertEquals(1001, updates.get(0).getId());
        // File addresses come back as full URLs under the server's base URL.
        assertEquals(store.baseUrl() + "files/skyracer.apk", updates.get(0).getFileAddress());
    }

    private static InstalledPkgsModel pkg(String name, String version) {
        InstalledPkgsModel model = new InstalledPkgsModel();
        model.setPkg(name);
        model.setVersion(version);
        return model;
    }

    @Test
    public void objectUnderData_detailByPackageAndBlackFileByGet() {
        // Looked up by package name instead of app and version ids.
        AppDetailsModel detail = ServerApi.getAppDetail(token, "com.example.moviebox", null, null, "300*300")
                .toBlocking().single().data;
        assertEquals("Movie Box", detail.getName());
        assertEquals(103, detail.getId());
        assertEquals(12, detail.getVersionCode());
        assertEquals(new java.io.File(store.filesDir, "moviebox.apk").length(), detail.getSize());
        // An md5 is 32 hex characters.
        assertEquals(32, detail.getMd5().length());
        // Screenshots arrive as one comma-separated string, here of two URLs.
        assertEquals(2, detail.getScreenshot().split(",").length);
        // An unknown app gives a null data field, not an error.
        assertNull(ServerApi.getAppDetail(token, "999", "1", null, null, null).toBlocking().single().data);

        // The only GET: the token travels in the query string, else the server refuses it.
        assertEquals(store.baseUrl() + "blackFile/list.xml",
                ServerApi.getBlackFile(token, "true").toBlocking().single().data.getAddress());
    }

    @Test
    public void objectUnderDatas_home() {
        HomeModel home = ServerApi.getHome(token).toBlocking().single().datas;
        BannerAppsModel banner = home.getBannerApps().get(0);
        assertEquals(1, banner.getBannerType());
        assertEquals("com.example.moviebox", banner.getBannerApp().getPackageName());
        assertEquals(3, home.getBannerApps().get(1).getBannerType());
        assertEquals("Movie Box", home.getTopApps().get(0).getName());
        assertEquals("Free Prizes", home.getNewApps().get(0).getName());
        MenuAppsModel games = home.getMenuApps().get(0);
        assertEquals("0", games.getParentId());
        assertEquals(2, games.getData().size());
    }

    @Test
    public void voidAnswers_freeAddressThenRegistration() {
        // Error 0 on isRegist means the address is still free, so registration can follow.
        BaseDatasResponse<Void> free = ServerApi.isRegist("new@example.com", Constant.PRODUCT_ID).toBlocking().single();
        assertEquals(0, free.error);
        assertEquals(0, ServerApi.regist("new@example.com", "secret1", Constant.PRODUCT_ID, "1", null, null, null)
                .toBlocking().single().error);
        assertTrue(store.users.containsKey("new@example.com"));
    }

    @Test
    public void errorMessagesTheCallersCompare() {
        // Registering first makes the address taken for the checks below.
        ServerApi.regist("taken@example.com", "secret1", Constant.PRODUCT_ID, "1", null, null, null).toBlocking().single();
        // Failures reach onError with the server's code as the message text, and callers compare
        // these strings.
        assertEquals("102", errorOf(ServerApi.isRegist("taken@example.com", Constant.PRODUCT_ID)).getMessage());
        assertEquals("192", errorOf(ServerApi.login("taken@example.com", "wrong", Constant.PRODUCT_ID)).getMessage());
        assertEquals("authority failed", errorOf(ServerApi.getHome("not-a-token")).getMessage());
    }

    @Test
    public void builderKeepsIconAndScreenshotResolutionsApart() {
        // queryToken sends both fields as they are.
        new NetManager.Builder().buildIconResolution("300*300").buildScreenShotResolution("1280*720");
        // The builder writes these static fields at once, with no build() call needed.
        assertEquals("300*300", ServerApi.mIconResolution);
        assertEquals("1280*720", ServerApi.mScreenShotResolution);
    }

    @Test
    public void failedCallsReachOnError() {
        // With the server stopped the connection is refused.
        store.stop();
        assertTrue(errorOf(ServerApi.getHome(token)) instanceof ConnectException);
        // No base URL set: the request is built only inside the subscription, so the bad URL fails there.
        ServerApi.SERVER = "";
        assertTrue(errorOf(ServerApi.searchApps(token, "chess")) instanceof IllegalArgumentException);
    }
}
