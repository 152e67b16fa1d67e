/*
 * Tests the download manager end to end against a local StoreServer. A recording listener logs
 * each callback and marks any that did not run on the main thread. Each test adds, pauses, resumes
 * or marks tasks through the shared manager from DownloadService. It then builds a new
 * DownloadManager, which reads records back from the database, to prove what was saved.
 */
package com.lzy.okserver.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.elmetra.asp_api.model.AppDetailsModel;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.elmetra.oversea.tv.TestStore;
import stubs.server.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private static final String KEY = "com.example.skyracer";
    private StoreServer server;
    private DownloadManager manager;
    /**
     * Filled by the listener in arrival order; tests wait on it and check its tail.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records each callback, and whether it came on the main thread. */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo info) {
            record("progress " + info.getState());
        }

        @Override
        public void onFinish(DownloadInfo info) {
            record("finish");
        }

        @Override
        public void onError(DownloadInfo info, String errorMsg, Exception e) {
            record("error " + errorMsg);
        }

        @Override
        public void onInstallFinish(DownloadInfo info) {
            record("installed");
        }

        @Override
        public void onUnInstall(DownloadInfo info) {
            record("uninstalled");
        }

        private void record(String call) {
            // Callbacks off the main looper are prefixed, so a single check can reject all of
            // them.
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : "off main thread: " + call);
        }
    };

    @Before
    public void setUp() {
        server = StoreServer.start(0);
        // The process-wide manager, the same one the screens use.
        manager = DownloadService.getDownloadManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadRunsToTheEndWithTheServedFile() throws Exception {
        manager.addTask(KEY, new AppDetailsModel(), OkGo.get(server.baseUrl() + "files/skyracer.apk"), listener);
        DownloadInfo info = manager.getDownloadInfo(KEY);
        // addTask creates the task at once, before any bytes arrive.
        assertNotNull(info.getTask());
        TestStore.waitFor(() -> calls.contains("finish"));

        byte[] served = served();
        assertEquals(DownloadManager.FINISH, info.getState());
        assertArrayEquals(served, Files.readAllBytes(new File(info.getTargetPath()).toPath()));
        assertEquals(served.length, info.getTotalLength());
        // Each callback reads the record as it is when the main thread runs it.
        assertEquals(Arrays.asList("progress 4", "finish"), calls.subList(calls.size() - 2, calls.size()));
        // The list goes into the failure message, so a failing run shows which callback was off
        // the main thread.
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("off main thread")));
        // A fresh manager reads the database, so this checks the finished state was saved.
        assertEquals(DownloadManager.FINISH, new DownloadManager().getDownloadInfo(KEY).getState());
    }

    @Test
    public void pausedDownloadResumesWithRangeAfterRestart() throws Exception {
        // Keep every download thread busy, so the task waits in the queue when it is paused.
        ExecutorWithListener executor = manager.getThreadPool().getExecutor();
        final CountDownLatch release = new CountDownLatch(1);
        // One blocking job per thread of the maximum pool size fills every worker, so the new task
        // can only wait in the queue.
        for (int i = 0; i < executor.getMaximumPoolSize(); i++) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        manager.addTask(KEY, new AppDetailsModel(), OkGo.get(server.baseUrl() + "files/skyracer.apk"), listener);
        // Paused while still queued, so no bytes were written yet.
        manager.pauseTask(KEY);
        release.countDown();
        DownloadInfo paused = manager.getDownloadInfo(KEY);
        assertEquals(DownloadManager.PAUSE, paused.getState());
        // Pausing drops the task object and keeps only the record.
        assertEquals(null, paused.getTask());

        // The first half came before the pause: marked bytes that a Range request keeps.
        byte[] served = served();
        int half = served.length / 2;
        new File(paused.getTargetPath()).getParentFile().mkdirs();
        // Zeros written for the first half make a resumed Range request show in the result, since
        // a full download would overwrite them.
        try (RandomAccessFile file = new RandomAccessFile(paused.getTargetPath(), "rw")) {
            file.write(new byte[half]);
        }
        // Saving the new length tells the restarted manager where to resume.
        paused.setDownloadLength(half);
        DownloadDBManager.INSTANCE.update(paused);

        // A new manager plays a restart: it must load the paused record, including its
        // AppDetailsModel data, from the database.
        DownloadManager restarted = new DownloadManager();
        DownloadInfo info = restarted.getDownloadInfo(KEY);
        assertEquals(DownloadManager.PAUSE, info.getState());
        assertTrue(info.getData() instanceof AppDetailsModel);
        calls.clear();
        // Re-added with the saved key, data and request, as start-up code would.
        restarted.addTask(info.getTaskKey(), info.getData(), info.getRequest(), listener);
        TestStore.waitFor(() -> calls.contains("finish"));

        byte[] expected = served.clone();
        Arrays.fill(expected, 0, half, (byte) 0);
        // Matches only if bytes 0 to half were kept and the rest fetched from offset half.
        assertArrayEquals(expected, Files.readAllBytes(new File(info.getTargetPath()).toPath()));
        assertEquals(served.length, info.getTotalLength());
    }

    @Test
    public void refusedDownloadEndsInErrorAndIsKept() {
        // A missing file makes the server answer 404, which arrives as the error message HTTP 404.
        manager.addTask(KEY, new AppDetailsModel(), OkGo.get(server.baseUrl() + "files/missing.apk"), listener);
        TestStore.waitFor(() -> calls.contains("error HTTP 404"));
        assertEquals(DownloadManager.ERROR, manager.getDownloadInfo(KEY).getState());
        // The failed record stays in the database rather than being dropped.
        assertEquals(DownloadManager.ERROR, new DownloadManager().getDownloadInfo(KEY).getState());
    }

    @Test
    public void installedMarkKeepsDownloadsAndInstallsAndSurvivesRestart() {
        // The request URL here is only the key, and the state starts at 7.
        manager.setStartStatus(KEY, new AppDetailsModel(), OkGo.get(KEY));
        assertEquals(7, manager.getDownloadInfo(KEY).getState());
        // The update task sets state 6 and stores the real file URL.
        manager.setUpdateTask(KEY, new AppDetailsModel(), OkGo.get(server.baseUrl() + "files/skyracer.apk"));
        assertEquals(6, manager.getDownloadInfo(KEY).getState());
        manager.setDownloadFinishTask(KEY);
        // After setDownloadFinishTask, setStartStatus leaves the record FINISH instead of setting
        // 7 again.
        manager.setStartStatus(KEY, new AppDetailsModel(), OkGo.get(KEY));
        assertEquals(DownloadManager.FINISH, manager.getDownloadInfo(KEY).getState());
        manager.setSilentTask(KEY);
        // After setSilentTask, setStartStatus gives state 8.
        manager.setStartStatus(KEY, new AppDetailsModel(), OkGo.get(KEY));
        assertEquals(8, manager.getDownloadInfo(KEY).getState());

        DownloadInfo saved = new DownloadManager().getDownloadInfo(KEY);
        assertEquals(8, saved.getState());
        // The saved URL is still the one from setUpdateTask, not the key-only requests passed
        // later.
        assertEquals(server.baseUrl() + "files/skyracer.apk", saved.getRequest().getUrl());
        // removeTask deletes the saved record too, so a new manager finds nothing.
        manager.removeTask(KEY);
        assertEquals(null, new DownloadManager().getDownloadInfo(KEY));
    }

    /**
     * The file the server serves for skyracer.apk, read straight from disk for byte comparison.
     */
    private byte[] served() throws Exception {
        return Files.readAllBytes(new File("stubs/server/data/files/skyracer.apk").toPath());
    }
}
