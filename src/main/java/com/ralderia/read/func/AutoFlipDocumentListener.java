/*
 * Ties the auto flip controls to the document's life: it builds them when a document opens and
 * takes the top bar off the root layout when the document closes.
 */
package com.ralderia.read.func;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class AutoFlipDocumentListener implements DocView.DocumentListener {
    final AutoFlipModule owner;

    AutoFlipDocumentListener(AutoFlipModule outer) {
        owner = outer;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {
        // createToolbar builds its views only once, because it returns early when topBar already
        // exists.
        owner.createToolbar();
    }

    @Override
    public void onDocumentClosed(DM_Document document) {
        owner.reader.getMainFrame().getRootLayout().removeView(owner.topBar.getView());
    }
}
