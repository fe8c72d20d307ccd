/*
 * Each time a document opens, asks the module's link handler to send its highlight event, so
 * loadModule must have created that handler first.
 */
package com.ralderia.annot.link;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

class DocumentOpenedListener implements DocEventListener {
    final LinkModule module;

    DocumentOpenedListener(LinkModule linkModule) {
        this.module = linkModule;
    }

    @Override
    public void onDocumentOpened(DM_Document document, int i, int i2) {
        this.module.linkHandler.sendHighlightEvent();
    }
}
