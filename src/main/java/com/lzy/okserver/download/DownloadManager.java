package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.db.DownloadDBManager;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The download records, keyed by package name, and their downloads: an HTTP GET through OkGo's
 * client into download/&lt;key&gt;.apk on external storage, resumed with a Range request from the
 * saved length. Every change is saved with DownloadDBManager; listeners are called on the main
 * thread.
 */
public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;
    // The app adds 6 update available, 7 installed, 8 silent install running.

    private static final String TAG = "DownloadManager";
    private final List<DownloadInfo> mDownloadInfoList = new CopyOnWriteArrayList<>();
    private final ThreadPool threadPool = new ThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class ThreadPool {
        private final ExecutorWithListener executor = new ExecutorWithListener(3);

        public ExecutorWithListener getExecutor() {
            return executor;
        }
    }

    DownloadManager() {
        mDownloadInfoList.addAll(DownloadDBManager.INSTANCE.getAll());
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    /** The live list of records; the manager adds and removes records in it. */
    public List<DownloadInfo> getAllTask() {
        return mDownloadInfoList;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        for (DownloadInfo info : mDownloadInfoList) {
            if (info.getTaskKey().equals(taskKey)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Queues the download of the record's file (WAITING, then DOWNLOADING). A paused, failed or
     * interrupted download resumes from its saved length; any other record starts from nothing.
     * A record whose download is already queued or running only takes the listener.
     */
    public void addTask(String taskKey, Object data, GetRequest request, DownloadListener listener) {
        DownloadInfo info = getOrCreate(taskKey);
        info.setListener(listener);
        if (info.getTask() != null) {
            return;
        }
        int state = info.getState();
        if (state != WAITING && state != DOWNLOADING && state != PAUSE && state != ERROR) {
            new File(info.getTargetPath()).delete();
            info.setDownloadLength(0);
            info.setTotalLength(0);
            info.setProgress(0);
        }
        info.setData(data);
        info.setRequest(request);
        info.setState(WAITING);
        DownloadTask task = new DownloadTask(info);
        info.setTask(task);
        DownloadDBManager.INSTANCE.update(info);
        post(info, WAITING, null, null);
        threadPool.getExecutor().execute(task);
    }

    /** Stops a queued or running download, keeping what it has (PAUSE). */
    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null || info.getTask() == null) {
            return;
        }
        info.setTask(null);
        info.setState(PAUSE);
        DownloadDBManager.INSTANCE.update(info);
        post(info, PAUSE, null, null);
    }

    public void removeTask(String taskKey) {
        removeTask(taskKey, false);
    }

    /** Stops the record's download and drops the record, and its file when deleteFile. */
    public void removeTask(String taskKey, boolean deleteFile) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        info.setTask(null);
        mDownloadInfoList.remove(info);
        DownloadDBManager.INSTANCE.delete(taskKey);
        if (deleteFile) {
            new File(info.getTargetPath()).delete();
        }
    }

    /** Marks the package as having an update (6), with the update's model and file request. */
    public void setUpdateTask(String taskKey, Object data, GetRequest request) {
        set(getOrCreate(taskKey), data, request, 6);
    }

    /**
     * Marks an installed package (7), unless its record is downloading, downloaded or being
     * installed (states 1 to 5 and 8).
     */
    public void setStartStatus(String taskKey, Object data, GetRequest request) {
        DownloadInfo info = getOrCreate(taskKey);
        int state = info.getState();
        if ((state >= WAITING && state <= ERROR) || state == 8) {
            return;
        }
        set(info, data, request, 7);
    }

    /** The downloaded file is being installed silently (8). */
    public void setSilentTask(String taskKey) {
        setState(taskKey, 8);
    }

    /** Back to downloaded (FINISH), waiting for the system installer. */
    public void setDownloadFinishTask(String taskKey) {
        setState(taskKey, FINISH);
    }

    public void setInstalledTask(String taskKey) {
        setState(taskKey, 7);
    }

    private void setState(String taskKey, int state) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info != null) {
            info.setState(state);
            DownloadDBManager.INSTANCE.update(info);
        }
    }

    private void set(DownloadInfo info, Object data, GetRequest request, int state) {
        info.setData(data);
        info.setRequest(request);
        info.setState(state);
        DownloadDBManager.INSTANCE.update(info);
    }

    private DownloadInfo getOrCreate(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            info = new DownloadInfo(taskKey);
            File dir = new File(Environment.getExternalStorageDirectory(), "download");
            info.setTargetPath(new File(dir, taskKey + ".apk").getAbsolutePath());
            mDownloadInfoList.add(info);
        }
        return info;
    }

    /** Tells the record's listener, on the main thread, about the state reached. */
    private void post(final DownloadInfo info, final int state, final String msg, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getListener();
                if (listener == null) {
                    return;
                }
                listener.onProgress(info);
                if (state == FINISH) {
                    listener.onFinish(info);
                } else if (state == ERROR) {
                    listener.onError(info, msg, e);
                }
            }
        });
    }

    private class DownloadTask implements Runnable {
        private final DownloadInfo info;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // A resumed download waits here until the paused one has let go of the file.
            synchronized (info) {
                if (info.getTask() != this) {
                    return;
                }
                info.setState(DOWNLOADING);
                post(info, DOWNLOADING, null, null);
                try {
                    download();
                } catch (Exception e) {
                    Log.e(TAG, info.getTaskKey() + " failed: " + e);
                    end(ERROR, e.getMessage(), e);
                }
            }
        }

        private void download() throws Exception {
            File file = new File(info.getTargetPath());
            file.getParentFile().mkdirs();
            long start = Math.min(info.getDownloadLength(), file.length());
            Request.Builder builder = info.getRequest().generateRequest().newBuilder();
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            try (Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                if (!response.isSuccessful()) {
                    end(ERROR, "HTTP " + response.code(), null);
                    return;
                }
                if (response.code() != 206) {
                    start = 0; // the whole file came
                }
                ResponseBody body = response.body();
                info.setTotalLength(body.contentLength() < 0 ? 0 : start + body.contentLength());
                info.setDownloadLength(start);
                out.setLength(start);
                out.seek(start);
                InputStream in = body.byteStream();
                byte[] buffer = new byte[8192];
                long lastPost = System.nanoTime();
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (info.getTask() != this) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    long length = info.getDownloadLength() + n;
                    info.setDownloadLength(length);
                    info.setProgress(info.getTotalLength() > 0 ? (float) length / info.getTotalLength() : 0);
                    if (System.nanoTime() - lastPost > 200_000_000L) {
                        lastPost = System.nanoTime();
                        DownloadDBManager.INSTANCE.update(info);
                        post(info, DOWNLOADING, null, null);
                    }
                }
            }
            if (info.getTask() != this) {
                // Paused or removed: keep the length reached for a paused record.
                if (mDownloadInfoList.contains(info)) {
                    DownloadDBManager.INSTANCE.update(info);
                }
                return;
            }
            info.setTotalLength(info.getDownloadLength());
            info.setProgress(1);
            end(FINISH, null, null);
        }

        private void end(int state, String msg, Exception e) {
            if (info.getTask() != this) {
                return;
            }
            info.setTask(null);
            info.setState(state);
            DownloadDBManager.INSTANCE.update(info);
            post(info, state, msg, e);
        }
    }
}
