package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the stamp selected for editing was repainted, the menu is shown only while it is still the
 * current annotation.
 */
class BeginEditRefreshCallback implements DM_Event.EventListener {
    final StampAnnotHandler handler;
    final DM_Annot annot;

    BeginEditRefreshCallback(StampAnnotHandler handler, DM_Annot annot) {
        this.handler = handler;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success && annot != handler.reader.getDocView().getDocument().getCurrentAnnot()) {
            handler.propertyBarController.hide();
        }
    }
}
