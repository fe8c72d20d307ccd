/*
 * Document listener that ShareModule registers. Both callbacks are empty, so opening or closing a
 * document changes nothing in that module.
 */
package com.ralderia.read.func;

import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;

class EmptyDocumentListener implements DocView.DocumentListener {
    final ShareModule owner;

	EmptyDocumentListener(ShareModule owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document document) {

    }

    @Override
    public void onDocumentClosed(DM_Document document) {

    }
}
