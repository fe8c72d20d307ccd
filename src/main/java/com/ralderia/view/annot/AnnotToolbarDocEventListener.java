package com.ralderia.view.annot;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

/**
 * The undo and redo buttons follow the document's undo history.
 */
class AnnotToolbarDocEventListener extends DocEventAdapter {
    final AnnotToolbar owner;

    AnnotToolbarDocEventListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentUndoChanged(DM_Document doc) {
        owner.updateUndoRedoState();
    }

    @Override
    public void onDocumentOpened(DM_Document doc) {
        owner.updateUndoRedoState();
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        if (owner.popupDialog != null)
            owner.popupDialog.dismiss();
    }
}
