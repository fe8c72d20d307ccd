/*
 * When run, passes the session and its result document to the progress listener's
 * onFinishedAction; DocumentSession posts it on the main looper, and the listener is read when it
 * runs rather than when it is posted.
 */
package com.pellenia.android.appframework;

class NotifyFinishedRunnable implements Runnable {
    final com.pellenia.android.appframework.DocumentSession session;
    final com.pellenia.android.appframework.Document document;

    NotifyFinishedRunnable(com.pellenia.android.appframework.DocumentSession session, com.pellenia.android.appframework.Document document) {
        this.session = session;
        this.document = document;
    }

    @Override
    public void run() {
        this.session.progressListener.onFinishedAction(this.session, this.document);
    }
}
