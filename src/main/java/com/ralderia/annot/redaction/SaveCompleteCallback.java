/*
 * Completion listener for the apply-all event sent by ApplyAllCallback. It hides the confirm
 * dialog whatever the result. On success it marks the document unmodified, calls clearUndoRedo on
 * it and refreshes the document view's pages.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SaveCompleteCallback implements DM_Event.EventListener {

    final ApplyAllCallback parent;
    SaveCompleteCallback(ApplyAllCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
    	parent.parent.panel.hideConfirmDialog();
        if (success) {
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(false);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().clearUndoRedo();
            AppContext.getInstance().getReaderContext().getDocView().refreshPages();
            AppContext.getInstance().getReaderContext().getDocView().refreshPages();
        }
    }
}
