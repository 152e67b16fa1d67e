/*
 * Runs download tasks on a fixed pool of threads. When the pool goes idle, it calls its registered
 * listeners on the main thread.
 */
package com.lzy.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download threads; tells its listeners on the main thread when the last running task ends
 * and none is waiting.
 */
public class ExecutorWithListener extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ExecutorWithListener(int threads) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait instead
        // of being rejected. The threads are daemons named download.
        super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "download");
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads, core ones included, end after 60 seconds, so an idle pool holds no
        // threads.
        allowCoreThreadTimeOut(true);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // The ending task still counts as active here.
        if (getActiveCount() <= 1 && getQueue().isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // CopyOnWriteArrayList lets listeners be added or removed while this loop
                    // runs.
                    for (OnAllTaskEndListener listener : listeners) {
                        listener.onAllTaskEnd();
                    }
                }
            });
        }
    }
}
