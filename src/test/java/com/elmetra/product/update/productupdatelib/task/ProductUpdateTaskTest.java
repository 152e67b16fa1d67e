/*
 * Runs the client self-update check against a local StoreServer whose base URL is given as the
 * server type. check starts the task and then pumps the main looper until either callback sets
 * answered or 20 seconds pass. The tests then read the saved model or failure. One test serves a
 * newer client build; the other stops the server so the call fails.
 */
package com.elmetra.product.update.productupdatelib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elmetra.product.update.productupdatelib.callback.ResponseInterface;
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;
import com.elmetra.product.update.productupdatelib.net.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import stubs.server.StoreServer;

/** productupdatelib's ProductUpdateTask against the store stand-in, with server_type's kind of value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductUpdateTaskTest {

    private StoreServer store;
    private ProductUpdateModel update;
    private Throwable failure;
    private boolean answered;

    @Before
    public void setUp() {
        store = StoreServer.start(0);
        // The library builds its request URLs from this value, so it must be set before any check.
        ServerApi.setServerType(store.baseUrl());
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /**
     * A timeout leaves both update and failure null, which the later asserts then report.
     */
    private void check() {
        new ProductUpdateTask(RuntimeEnvironment.getApplication(), "10", "1", "tv").CheckClientUpdate(new ResponseInterface() {
            @Override
            public void succeedAction(ProductUpdateModel model) {
                update = model;
                answered = true;
            }

            @Override
            public void failedAction(Throwable throwable) {
                failure = throwable;
                answered = true;
            }
        });
        // Idles the main looper in a loop so callbacks posted there can run; the 20 000 ms bound
        // stops a silent task from hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void newerClientComesUnderData() {
        store.clientUpdate.versionNum = 2022080701; // one above the manifest's versionCode
        check();
        assertNull(failure);
        assertEquals(store.baseUrl() + "files/store-client.apk", update.getDownloadUrl());
        assertEquals("2022080701", update.getVersionNum());
        // The reported size is the served APK's length on disk.
        assertEquals(new File(store.filesDir, "store-client.apk").length(), update.getClientSize());
    }

    @Test
    public void refusedCallReachesFailedAction() {
        // A stopped server makes the call fail, so only failedAction runs.
        store.stop();
        check();
        assertNull(update);
        assertNotNull(failure);
    }
}
