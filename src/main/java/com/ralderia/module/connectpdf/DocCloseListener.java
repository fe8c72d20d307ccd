/*
 * Reacts to a document closing by resetting the owner's docClosed flag and removing any download
 * progress view from the root layout.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocCloseListener extends DocEventAdapter {
    final ConnectPdfNotifier owner;

    DocCloseListener(ConnectPdfNotifier notifier) {
        owner = notifier;
    }

    @Override
    public void onDocumentClosed(DM_Document document, int closeMode, int closeType) {
        owner.docClosed = false;
        // The field is cleared too, so KeyBackHandler and the cleanup runnables stop treating a
        // download view as present.
        if (owner.shareView != null) {
            AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().removeView(owner.shareView);
            owner.shareView = null;
        }
    }
}
