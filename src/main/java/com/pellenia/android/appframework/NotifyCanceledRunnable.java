/*
 * When run, delivers the cancel notification to the session's progress listener; DocumentSession
 * posts it to the main looper.
 */
package com.pellenia.android.appframework;

class NotifyCanceledRunnable implements Runnable {
    final com.pellenia.android.appframework.DocumentSession session;

    NotifyCanceledRunnable(com.pellenia.android.appframework.DocumentSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.progressListener.onCanceledAction(this.session);
    }
}
