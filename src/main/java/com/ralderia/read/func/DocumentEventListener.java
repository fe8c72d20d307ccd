/*
 * Keeps the screen-lock module's buttons in step with the document. On open it resets views, adds
 * buttons and updates them, in that order; on close it removes the buttons.
 */
package com.ralderia.read.func;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class DocumentEventListener implements DocView.DocumentListener {
    final ScreenLockModule owner;

    DocumentEventListener(ScreenLockModule owner1) {
        super();
        owner = owner1;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {
    owner.resetViews();
    owner.addButtons();
    owner.updateButtons();
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
    owner.removeButtons();
    }
}
