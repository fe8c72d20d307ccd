/*
 * Handles a choice from the annotation's property bar. Option 2 deletes the annotation if it is
 * still the selected one. Option 3 clears the selection and opens the annotation's note view.
 * Option 6 shows the main property bar at the handler's overlay rectangle and hides the handler's
 * own bar. Other values are ignored.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.view.annot.AnnotNoteView;
import com.ralderia.view.propertybar.PropertyBarController;

class PropertyBarListener implements PropertyBarController.IndexCallback {
    final ShapeAnnotHandler owner;
    final DM_Annot annot;

    PropertyBarListener(ShapeAnnotHandler owner, DM_Annot annot) {
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onSelect(int item) {
        if (item == 2) {
            if (annot == owner.reader.getDocView().getDocument().getCurrentAnnot()) {
                owner.deleteAnnot(annot, false, null, null);
            }
        } else if (item == 3) {
            owner.reader.getDocView().getDocument().setCurrentAnnot(null,true);
            AnnotNoteView.show(annot);
        } else if (item == 6) {
            owner.reader.getMainFrame().getPropertyBar().showRect(owner.overlayRect, false);
            owner.propertyBar.hide();
        }
    }
}
