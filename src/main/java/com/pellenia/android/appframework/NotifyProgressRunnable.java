/*
 * Carries one progress step, current out of total, captured when native code reports it, and
 * forwards both values to the session's progress listener on the main thread.
 */
package com.pellenia.android.appframework;

class NotifyProgressRunnable implements Runnable {
    final com.pellenia.android.appframework.DocumentSession session;
    final int current;
    final int total;

    NotifyProgressRunnable(com.pellenia.android.appframework.DocumentSession session, int current, int total) {
        this.session = session;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        this.session.progressListener.onUpdateProgress(this.session, this.current, this.total);
    }
}
