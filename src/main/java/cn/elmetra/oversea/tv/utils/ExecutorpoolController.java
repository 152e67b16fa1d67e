/*
 * Gives the app one shared single-thread executor, so silent installs queued through
 * execSilentInstallApi run one at a time, in the order they were submitted, off the main thread.
 */
package cn.elmetra.oversea.tv.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs silent installs one after another on a worker thread.
 */
public class ExecutorpoolController {
    private static ExecutorpoolController instance;
    private final ExecutorService silentInstallExecutor = Executors.newSingleThreadExecutor();

    /**
     * Synchronized lazy creation keeps two callers from making separate executors.
     */
    public static synchronized ExecutorpoolController getInstance() {
        if (instance == null) {
            instance = new ExecutorpoolController();
        }
        return instance;
    }

    public void execSilentInstallApi(Runnable runnable) {
        silentInstallExecutor.execute(runnable);
    }
}
