/*
 * Keeps the redaction menu item in step with the document. On each reader state change it is
 * enabled only when a document is open and allows adding annotations, and leaving state 10 cancels
 * the redaction controller.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;

class DocumentStateListener implements DocumentChangeListener {

    final RedactionModule module;

    DocumentStateListener(RedactionModule module) {
        this.module = module;
    }

    @Override
    public void onStateChanged(int newState, int oldState) {
        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        if (doc != null && doc.canAddAnnot()) {
            module.moreMenuItem.setEnabled(true);
        } else {
            module.moreMenuItem.setEnabled(false);
        }

        // 10 is the read state of the redaction tool
        if (oldState == 10) {
            module.redactionController.cancel();
        }
    }

}
