package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

/**
 * A download record's listener; every callback comes on the main thread.
 */
public abstract class DownloadListener {
    private Object userTag;

    /** Any change of state or progress. */
    public abstract void onProgress(DownloadInfo downloadInfo);

    /** The file is complete (state FINISH). */
    public abstract void onFinish(DownloadInfo downloadInfo);

    /** The download failed (state ERROR); e is null when the server refused it. */
    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);

    /** The package was installed (state 7). */
    public abstract void onInstallFinish(DownloadInfo downloadInfo);

    /** The package was removed (state NONE). */
    public abstract void onUnInstall(DownloadInfo downloadInfo);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }
}
