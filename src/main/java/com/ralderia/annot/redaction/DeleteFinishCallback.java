/*
 * Runs when the post-delete refresh ends and clears the handler's drawn redaction if the deleted
 * annotation is still the document's current one, so onDraw no longer paints it.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Event.EventListener;
import com.ralderia.doc.model.DM_Page;

class DeleteFinishCallback implements EventListener {

    final DeleteCallback callback;

    DeleteFinishCallback(DeleteCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int error, DM_Page page) {
        if (callback.annot == AppContext.getInstance().getReaderContext().getDocView().getDocument().getCurrentAnnot()) {
            callback.owner.redactAnnot = null;
        }
    }

}
