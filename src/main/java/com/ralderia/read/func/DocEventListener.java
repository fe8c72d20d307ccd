/*
 * Ties the controller's page listener to the lifetime of an open document. The listener is
 * registered for document changes when a document opens and unregistered when it closes. Every
 * other document event is received and ignored.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.doc.Document;
import com.ralderia.doc.model.DM_Document;

class DocEventListener implements com.ralderia.app.event.DocEventListener {
    final ThumbnailController owner;

    DocEventListener(ThumbnailController owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentReloaded(DM_Document document) {

    }

    @Override
    public void onDocumentDeactivated(DM_Document document) {

    }

    @Override
    public void onDocumentWillOpen(Document document2) {

    }

    @Override
    public void onDocumentPrepared(Document document2, int i, int i1) {

    }

    @Override
    public void onDocumentActivated(DM_Document document) {

    }

    @Override
    public void onDocumentWillClose(DM_Document document) {

    }

    @Override
    public void onDocumentWillSave(DM_Document document) {

    }

    @Override
    public void onDocumentSaved(DM_Document document) {

    }

    @Override
    public void onPageAdded(DM_Document document, int i) {

    }

    @Override
    public void onPageRemoved(DM_Document document, int i) {

    }

    @Override
    public void onPagesMoved(DM_Document document, int i, int i1, int i2) {

    }

    @Override
    public void onDocumentModified(DM_Document document) {

    }

    @Override
    public void onDocumentOpened(DM_Document document, int i, int i1) {
        // Each open registers pageListener again, and onDocumentClosed below removes it, so the
        // two callbacks must stay paired.
        AppContext.getInstance().getReaderContext().registerDocumentChangeListener(owner.pageListener);
    }

    @Override
    public void onDocumentClosed(DM_Document document, int i, int i1) {
        // After this, pageListener no longer receives change notices for the closed document.
        AppContext.getInstance().getReaderContext().unregisterDocumentChangeListener(owner.pageListener);
    }
}
