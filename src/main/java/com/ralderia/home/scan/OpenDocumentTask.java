/*
 * Waits for an editing session to finish loading a document, then hands over to the UI thread. run
 * polls every 100 ms, posting a ProgressUpdateTask each round, until the session's page count
 * equals the expected one or a finish or cancel callback ends the load; it then posts
 * OpenEditorTask, which reads loadFailed. With 4 pages expected, polling continues while the
 * session reports 0 to 3 and stops at 4.
 */
package com.ralderia.home.scan;

import com.pellenia.android.appframework.DefaultDocumentSessionProgressListener;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentSession;

import com.ralderia.app.AppContext;

class OpenDocumentTask extends DefaultDocumentSessionProgressListener implements Runnable {
    final DocumentItemClickListener itemClickListener;
    final DocumentSession session;
    /**
     * Expected total, read from the stored document before the session loaded it.
     */
    final int pageCount;
    final int position;
    // Set on the main thread when the load ends, so polling stops even if the count never matches.
    volatile boolean loadEnded;
    volatile boolean loadFailed;

    OpenDocumentTask(DocumentItemClickListener itemClickListener, DocumentSession session, int pageCount, int position) {
        this.itemClickListener = itemClickListener;
        this.session = session;
        this.pageCount = pageCount;
        this.position = position;
    }

    @Override
    public void run() {
        while (!loadEnded && session.getPageCount() != pageCount) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new ProgressUpdateTask(this));
            // An interrupt stops polling without opening the editor.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        AppContext.getInstance().getThreadManager().runOnUiThread(new OpenEditorTask(this));
    }

    @Override
    public void onFinishedAction(DocumentSession session, Document resultDocument) {
        loadEnded = true;
    }

    @Override
    public void onCanceledAction(DocumentSession session) {
        loadFailed = true;
        loadEnded = true;
    }
}
