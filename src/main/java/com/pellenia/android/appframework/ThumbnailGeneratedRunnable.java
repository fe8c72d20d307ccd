/*
 * Tells one DocumentManagerListener that a document's thumbnail was generated; DocumentManager
 * posts one of these for each listener in a snapshot of its listener list, so each callback runs
 * on the main thread.
 */
package com.pellenia.android.appframework;

class ThumbnailGeneratedRunnable implements Runnable {
    final com.pellenia.android.appframework.DocumentManager manager;
    final DocumentManagerListener listener;
    final com.pellenia.android.appframework.Document document;

    ThumbnailGeneratedRunnable(com.pellenia.android.appframework.DocumentManager manager, DocumentManagerListener listener, com.pellenia.android.appframework.Document document) {
        this.manager = manager;
        this.listener = listener;
        this.document = document;
    }

    @Override
    public void run() {
        this.listener.onThumbnailGenerated(this.document);
    }
}
