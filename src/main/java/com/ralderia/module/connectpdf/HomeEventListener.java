package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Document;

/**
 * The home screen opened or closed a document: the box closes and the queue is checked again.
 */
class HomeEventListener implements com.ralderia.app.event.DocEventListener {
    final MessageBox owner;

    HomeEventListener(MessageBox owner) {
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
