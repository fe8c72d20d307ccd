/*
 * Ties the review manager to document events. A modification refreshes it. Opening the document
 * shown in the view restarts it with the panel hidden. Closing tears the panel down and stops it.
 */
package com.ralderia.module.emailreview;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocEventListener extends DocEventAdapter {
    final EmailReviewPlugin owner;

    DocEventListener(EmailReviewPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentModified(DM_Document doc) {
        this.owner.controller.refresh();
    }


    @Override
    public void onDocumentOpened(DM_Document doc, int errCode, int progress) {
        // An open event for some other document sets docChanged, so the close event that follows
        // is skipped once instead of tearing the panel down.
        if (this.owner.reader.getDocView().getDocument() != doc) {
            this.owner.docChanged = true;
            return;
        }
        this.owner.panelShown = false;
        this.owner.controller.start();
    }


    @Override
    public void onDocumentClosed(DM_Document doc, int result, int newErrCode) {
        if (this.owner.docChanged) {
            this.owner.docChanged = false;
            return;
        }
        this.owner.panelShown = false;
        this.owner.container.removeAllViews();
        AppContext.getInstance().getReaderContext().setCurrentModule("");

        // Only type 2 descriptors pass their file path to the manager, and they do so before it
        // stops.
        if (doc.getFileDescriptor().type == 2) {
            this.owner.controller.updatePath(doc.getFileDescriptor().filePath);
        }

        this.owner.controller.stop();
    }
}
