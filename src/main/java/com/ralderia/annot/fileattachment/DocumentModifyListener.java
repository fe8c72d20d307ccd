package com.ralderia.annot.fileattachment;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * The attachment tool is offered only while the opened document allows adding annotations; back
 * puts the tool down.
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

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return owner.propertyHandler.handleBackKey(keyCode, event);
    }
}
