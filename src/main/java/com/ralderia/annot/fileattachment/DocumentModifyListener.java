package com.ralderia.annot.fileattachment;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * The attachment tool is offered only while the opened document allows adding annotations.
 */
class DocumentModifyListener implements DocEventListener {
    final FileAttachmentModule owner;

    DocumentModifyListener(FileAttachmentModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        if (owner.toolbarItem != null) {
            owner.toolbarItem.setEnabled(doc != null && doc.canAddAnnot());
        }
    }
}
