package com.ralderia.home.scan;

import com.pellenia.android.appframework.DocumentSession;

import com.ralderia.app.AppContext;

/**
 * Runs off the UI thread. It polls every 100 ms until the session holds the expected page count,
 * posting a progress update each time, and then opens the editor on the UI thread.
 */
class OpenDocumentTask implements Runnable {
    final DocumentItemClickListener itemClickListener;
    final DocumentSession session;
    final int pageCount;
    final int position;

    OpenDocumentTask(DocumentItemClickListener itemClickListener, DocumentSession session, int pageCount, int position) {
        this.itemClickListener = itemClickListener;
        this.session = session;
        this.pageCount = pageCount;
        this.position = position;
    }

    @Override
    public void run() {
        while (session.getPageCount() != pageCount) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new ProgressUpdateTask(this));
            // An interrupt is ignored, so polling carries on.
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        AppContext.getInstance().getThreadManager().runOnUiThread(new OpenEditorTask(this));
    }
}
