package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarController;

/**
 * Menu of a selected stamp: 3 opens its note, 2 deletes it.
 */
class StampMenuListener implements PropertyBarController.IndexCallback {
    final StampAnnotHandler handler;
    final DM_Annot annot;

    StampMenuListener(StampAnnotHandler handler, DM_Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onSelect(int index) {
        handler.propertyBarController.hide();
        if (index == 3) {
            handler.reader.getDocView().getDocument().setCurrentAnnot(null, true);
            AnnotNoteView.show(annot);
        } else if (index == 2) {
            if (annot == handler.reader.getDocView().getDocument().getCurrentAnnot()) {
                handler.removeAnnot(annot, true, true, null, null);
            }
        }
    }
}
