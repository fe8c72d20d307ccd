package com.ralderia.view.annot;

import com.ralderia.read.DocumentChangeListener;

/**
 * When the reader changes state, the bar's buttons are brought up to date and its popup closes.
 */
class AnnotToolbarDocumentChangeListener implements DocumentChangeListener {
    final AnnotToolbar owner;

    AnnotToolbarDocumentChangeListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (owner.popupDialog != null && owner.popupDialog.isShowing())
            owner.popupDialog.dismiss();
        owner.updateColorButtons();
        owner.updateUndoRedoState();
    }
}
