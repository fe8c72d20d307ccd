package com.ralderia.app.sync;

import com.ralderia.app.callback.AppCallback;

import java.util.concurrent.CountDownLatch;

/**
 * A one-time signal: a background thread waits in waitForSignal until another thread (usually a
 * dialog or callback on the UI thread) calls signal(). Signalling before the wait is not lost.
 */
public class BlockingSignal implements AppCallback {
    private final CountDownLatch mLatch = new CountDownLatch(1);

    public void signal() {
        mLatch.countDown();
    }

    /** Same as signal(), for code that hands this over as a callback. */
    @Override
    public void onCallback() {
        signal();
    }

    /** Waits until signalled; an interrupt ends the wait early and keeps the thread's interrupt flag. */
    public void waitForSignal() {
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isSignalled() {
        return mLatch.getCount() == 0;
    }
}
