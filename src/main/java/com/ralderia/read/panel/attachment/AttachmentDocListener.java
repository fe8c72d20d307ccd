/*
 * Resets the attachment panel when the reader's own document is opened or closed, and ignores
 * events for any other document. Opening clears every list and the adapter, shows the empty view,
 * disables the edit button and sets a fresh tag. Closing resets both load states and blanks the
 * tag.
 */
package com.ralderia.read.panel.attachment;

import android.view.View;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.model.DM_Document;

class AttachmentDocListener extends DocEventAdapter {
    final AttachmentPanel panel;

    AttachmentDocListener(AttachmentPanel attachmentPanel) {
        this.panel = attachmentPanel;
    }

    @Override
    public void onDocumentOpened(DM_Document document, int errCode, int subCode) {
        if (this.panel.reader.getDocView().getDocument() == document) {
            this.panel.loadStatus = 0;
            this.panel.pageLoadState = 0;
            this.panel.emptyView.setVisibility(View.VISIBLE);
            this.panel.editButton.setEnabled(false);
            this.panel.pageItems.clear();
            this.panel.attachments.clear();
            this.panel.documentAttachments.clear();
            this.panel.adapter.clear();
            // A new tag makes page loads still running for the previous document drop their
            // results, because AttachmentPageCallback compares its own tag with this one.
            this.panel.tag = AnnotUtil.getUuid(null);
        }
    }

    @Override
    public void onDocumentClosed(DM_Document document, int errCode, int subCode) {
        if (this.panel.reader.getDocView().getDocument() == document) {
            this.panel.loadStatus = 0;
            this.panel.pageLoadState = 0;
            this.panel.tag = "";
        }
    }
}
