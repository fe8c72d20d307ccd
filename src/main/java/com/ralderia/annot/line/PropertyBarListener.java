/*
 * Maps property bar button ids to actions on the handler's edited annotation; onAnnotAdded
 * attaches it and onAnnotModified detaches it.
 */
package com.ralderia.annot.line;

import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarController;

/**
 * Listener that forwards property bar item selections to the LineAnnotHandler.
 */
class PropertyBarListener implements PropertyBarController.IndexCallback {

    final LineAnnotHandler owner;

    PropertyBarListener(LineAnnotHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onSelect(int v) {
        // Presses are ignored when nothing is being edited. Id 3 clears the current annotation
        // before opening the note view, 2 deletes with undo only if the edited annotation is still
        // current, and 6 hides the bar and signals property 1.
        if (owner.editingAnnot == null)
            return;

        if (v == 3) {
            owner.docView.getDocument().setCurrentAnnot(null, true);
            AnnotNoteView.show(owner.editingAnnot);
        } else if (v == 2) {
            if (owner.editingAnnot == owner.docView.getDocument().getCurrentAnnot())
                owner.removeAnnot(owner.editingAnnot, true, false, null, null);
        } else if (v == 6) {
            owner.onAnnotModified();
            owner.onPropertyChanged(1L);
        }
    }
}
