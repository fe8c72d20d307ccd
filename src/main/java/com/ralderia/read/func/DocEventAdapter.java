/*
 * Keeps a CropModule in step with the document lifecycle. Before a document closes, an attached
 * crop view is hidden. When a document opens, the crop item is selected only if the doc view
 * reports a crop mode.
 */
package com.ralderia.read.func;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

class DocEventAdapter extends com.ralderia.app.event.DocEventAdapter {
    final CropModule owner;

    DocEventAdapter(CropModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentWillClose(DM_Document document) {
        // A non-null parent means the crop container is attached to a view tree; a null or
        // detached container needs no hiding.
        if (owner.cropContainer != null && owner.cropContainer.getParent() != null) {
            owner.hideCropView();
        }
    }

    @Override
    public void onDocumentOpened(DM_Document document, int state, int index) {
        DocView docView = AppContext.getInstance().getReaderContext().getDocView();
        // Any mode above zero counts as active, and the cast on null selects the DM_RectF overload
        // of getCropMode.
        if (docView.getCropMode((DM_RectF) null) > 0) {
            owner.cropItem.setSelected(true);
        } else {
            owner.cropItem.setSelected(false);
        }
    }
}
