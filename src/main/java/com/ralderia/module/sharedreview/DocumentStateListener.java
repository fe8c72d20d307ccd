package com.ralderia.module.sharedreview;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Document;

class DocumentStateListener extends DocEventAdapter {
    final ShareReviewModule panel;

    DocumentStateListener(ShareReviewModule panel) {
        this.panel = panel;
    }

    /**
     * The document has been opened; if it is not the panel's current document,
     * treat it as an attachment and suppress refresh, otherwise reset the
     * review state.
     */
    @Override
    public void onDocumentOpened(DM_Document document, int errCode, int timelen) {
        // A failed open changes nothing.
        if (errCode != 0) {
            return;
        }
        // Compared by reference. Any document other than the one in the view counts as an
        // attachment, and suppressRefresh makes its close skip teardown.
        if (panel.reader.getDocView().getDocument() != document) {
            AppLogger.debug("lmorgan", "piu Attachment open");
            panel.suppressRefresh = true;
            return;
        }

        // Resets counters and pending state so a newly opened main document starts from the
        // initial review state.
        panel.attempts = 0;
        panel.pendingState = 0;
        panel.autoRefresh = false;
        ShareReviewModule.badgeCount = 0;
        panel.sessionManager.resetSession();
    }

    /**
     * The document has been closed; if the close came from an attachment, just
     * clear the suppression flag, otherwise notify the listener, stop the
     * refresh tasks, clear the toolbar and sync depending on the document's
     * properties.
     */
    @Override
    public void onDocumentClosed(DM_Document document, int errCode, int timelen) {
        // Only the first close after an attachment opened is skipped, so that close must be the
        // attachment's own.
        if (panel.suppressRefresh) {
            panel.suppressRefresh = false;
            return;
        }
        if (ShareReviewModule.listener != null) {
            ShareReviewModule.listener.onStop();
        }
        AppContext.getInstance().getAccount().setSessionId("");
        AppContext.getInstance().getAccount().setAccountId("");
        // Posted tasks are removed before views are cleared, so neither runs once teardown starts.
        panel.handler.removeCallbacks(panel.refreshTask);
        panel.handler.removeCallbacks(panel.statusTask);
        panel.publishIcon.setEnabled(false);
        AppLogger.debug("lmorgan", "piu removeAllViews");
        panel.container.removeAllViews();
        panel.sessionManager.stopSync();
        panel.sessionManager.clearReviewData();
        int properties = document.getFileDescriptor().propertyBarIds;
        // Properties 0 to 2 sync with true, 3 syncs with false, and any other value skips syncing.
        switch (properties) {
            case 0:
            case 1:
            case 2:
                panel.sessionManager.syncAll(true);
                break;
            case 3:
                panel.sessionManager.syncAll(false);
                break;
            default:
                break;
        }
        panel.toast.cancel();
    }

}
