package com.ralderia.read.func;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

/**
 * A document that opens gets the screen orientation stored for the reader; closing one lets the
 * screen rotate freely again.
 */
class ScreenLockDocumentListener implements DocView.DocumentListener {
    final ScreenLockModule owner;

    ScreenLockDocumentListener(ScreenLockModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {
        owner.cycleLock();
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
        owner.setOrientation(2);
    }
}
