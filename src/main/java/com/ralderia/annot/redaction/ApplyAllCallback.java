/*
 * Runs after the apply warning that ApplyAllClickListener asks for. On success it shows the
 * panel's confirm dialog, then sends an RDA_ApplyAllEvent for the current page through the tool
 * manager with event code 2 and the "Redact" name, and SaveCompleteCallback handles the result.
 */
package com.ralderia.annot.redaction;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ApplyAllCallback implements DM_Event.EventListener {

    final ApplyAllClickListener parent;

    ApplyAllCallback(ApplyAllClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
        // When success is false, no dialog is shown and no event is sent.
        if (!success) return;

        parent.panel.showConfirmDialog();
        RDA_ApplyAllEvent applyAllEvent = new RDA_ApplyAllEvent(AppContext.getInstance().getReaderContext().getDocView().getCurrentPageIndex());
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventConditional(2, "Redact", applyAllEvent, AppContext.getInstance().getReaderContext().getDocView().getDocument(), false, new SaveCompleteCallback(ApplyAllCallback.this));
    }
}
