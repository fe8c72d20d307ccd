package com.ralderia.view.annot;

import com.ralderia.app.event.SelectionChangeListener;
import com.ralderia.doc.DocSelection;

/**
 * When the active tool changes, the bar marks the tool's item and shows its colour.
 */
class AnnotToolbarToolChangeListener implements SelectionChangeListener {
    final AnnotToolbar owner;

    AnnotToolbarToolChangeListener(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(DocSelection old, DocSelection current) {
        if (current == null)
            owner.setSelectedItem(null);
        owner.updateColorButtons();
        owner.updateUndoRedoState();
        owner.colorPreview.invalidate();
    }
}
