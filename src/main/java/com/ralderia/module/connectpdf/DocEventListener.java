package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Document;

/**
 * A document opened or closed in the reader: the box moves to the new screen, so it closes and
 * the queue is checked again.
 */
class DocEventListener implements com.ralderia.app.event.DocEventListener {
    final MessageBox owner;

    DocEventListener(MessageBox owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        recheck();
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        recheck();
    }

    private void recheck() {
        if (owner.isShowing())
            owner.hideBox();
        if (owner.handler != null)
            owner.handler.sendEmptyMessage(2);
    }
}
