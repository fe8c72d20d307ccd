package com.ralderia.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.task.BaseAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's threads: a main-thread handler for UI work, a pool for background work and one
 * serial thread for work that must run in order.
 */
public class ThreadManager {
    // A message sent (not posted) with a Runnable as its obj runs that Runnable, as a post would.
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    };
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final ExecutorService mSerial = Executors.newSingleThreadExecutor();

    public Handler getMainHandler() {
        return mMainHandler;
    }

    public boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the UI thread, otherwise posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /** Always posts to the UI thread, so the runnable runs after the current work. */
    public void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    /** Runs on the UI thread and returns when it has run. */
    public void runOnUiThreadAndWait(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
            return;
        }
        waitFor(runnable, true);
    }

    /** Runs on a background thread and returns when it has run (for callers on the UI thread that need the result). */
    public void executeAndWait(Runnable runnable) {
        waitFor(runnable, false);
    }

    private void waitFor(final Runnable runnable, boolean onUi) {
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
            }
        };
        if (onUi) {
            mMainHandler.post(r);
        } else {
            mPool.execute(r);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void execute(Runnable runnable) {
        mPool.execute(runnable);
    }

    /** Runs on a thread of its own, for work that keeps its thread (a looper of its own). */
    public void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

    public void execute(final BaseAsyncTask task, final Object... params) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = task.doInBackground(params);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }

    /** Runs on the one serial thread, after the work handed to it before. */
    public void startSerialThread(Runnable runnable) {
        mSerial.execute(runnable);
    }

    public boolean isBackgroundAvailable() {
        return !mPool.isShutdown();
    }

    public void shutdown() {
        mPool.shutdown();
        mSerial.shutdown();
    }
}
