package com.lzy.okserver.download;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.listener.DownloadListener;

/**
 * One download record, keyed by package name: its state (DownloadManager's, plus the app's 6
 * update available, 7 installed, 8 installing), file, lengths, the model it was made for and the
 * request that fetches the file. Listener and task live only in memory.
 */
public class DownloadInfo {
    private String taskKey;
    private volatile int state;
    private String targetPath;
    private volatile long totalLength;
    private volatile long downloadLength;
    private volatile float progress;
    private Object data;
    private GetRequest request;
    private volatile DownloadListener listener;
    private volatile Runnable task;

    public DownloadInfo(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /** Downloaded share of the file, 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** AppDetailsModel, AvailableUpdatesAppModel or InstalledPkgsModel. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public GetRequest getRequest() {
        return request;
    }

    public void setRequest(GetRequest request) {
        this.request = request;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** The running or queued download, null when none. */
    public Runnable getTask() {
        return task;
    }

    void setTask(Runnable task) {
        this.task = task;
    }
}
