package com.ralderia.app;

import android.os.SystemClock;

/**
 * Time since the user last touched the reader.
 */
public class IdleTimer {
    private long mLastTouch = SystemClock.elapsedRealtime();

    /** Records user activity. */
    public synchronized void touch() {
        mLastTouch = SystemClock.elapsedRealtime();
    }

    /** Starts counting anew, e.g. when a document opens. */
    public synchronized void reset() {
        mLastTouch = SystemClock.elapsedRealtime();
    }

    public synchronized long getIdleMillis() {
        return SystemClock.elapsedRealtime() - mLastTouch;
    }
}
