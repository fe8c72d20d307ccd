/*
 * Download-completion callback that posts a DownloadFinishRunnable to the main handler, so the
 * progress view is removed and the file opened on the main thread, whichever thread reports the
 * result.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.SimpleCallback;

class DownloadTask extends SimpleCallback<Object, Void, Void> {
    @Override
    public void onResult(final boolean success, Object object, Void p2, Void p3) {
        AppContext.getInstance().getThreadManager().getMainHandler().post(new DownloadFinishRunnable(DownloadTask.this, success));
    }

    final MessageBox owner;
    final String localPath;

    DownloadTask(MessageBox mgr, String path) {
        this.owner = mgr;
        this.localPath = path;
    }
}
