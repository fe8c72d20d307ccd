package com.ralderia.annot.polygon;

import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarController;

class PropertyBarListener implements PropertyBarController.IndexCallback{

    final PolygonAnnotHandler handler;

    PropertyBarListener(PolygonAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSelect(int flag) {
        // The bar is hidden for every flag, even when nothing is selected.
        handler.propertyBarMgr.hide();
        if (handler.docView.getDocument().getCurrentAnnot() == null)
            return;

        // Flag 3 hands editingAnnot to AnnotNoteView and deselects. Flag 2 deletes with undo, but
        // only while editingAnnot is still the current annot.
        if (flag == 3) {
            AnnotNoteView.show(handler.editingAnnot);
            handler.docView.getDocument().setCurrentAnnot(null, true);
        } else if (flag == 2) {
            if (handler.editingAnnot != handler.docView.getDocument().getCurrentAnnot())
                return;

            handler.removeAnnot(handler.editingAnnot, true, false, null, null);
        }
    }
}
