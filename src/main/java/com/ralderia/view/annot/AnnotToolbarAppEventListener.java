package com.ralderia.view.annot;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.event.AnnotEventListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

/**
 * Adding, changing or deleting annotations changes what can be undone.
 */
class AnnotToolbarAppEventListener implements AnnotEventListener {
    final AnnotToolbar owner;

    AnnotToolbarAppEventListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot, AppParams params) {
        owner.updateUndoRedoState();
    }

    @Override
    public void onAnnotModified(DM_Page page, DM_Annot annot, AppParams params) {
        owner.updateUndoRedoState();
    }

    @Override
    public void onAnnotDeleted(DM_Page page, DM_Annot annot, AppParams params) {
        owner.updateUndoRedoState();
    }
}
