/*
 * Completion listener for the redaction started by ApplyClickListener. It hides the panel's
 * confirm dialog whatever the success flag, so the dialog also closes on failure.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ApplyCompleteCallback implements DM_Event.EventListener {
    final ApplyClickListener parent;

    ApplyCompleteCallback(ApplyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int index, DM_Page page) {
    	parent.panel.hideConfirmDialog();
    }
}
