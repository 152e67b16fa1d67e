package com.lzy.okserver.download;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Holds the download manager of the running application (made from the saved records on first
 * use; the host may start a new application in the same process, which gets its own).
 */
public class DownloadService {
    private static DownloadManager manager;
    private static Application application;

    public static synchronized DownloadManager getDownloadManager() {
        Application app = ActivityThread.currentApplication();
        if (manager == null || application != app) {
            application = app;
            manager = new DownloadManager();
        }
        return manager;
    }
}
