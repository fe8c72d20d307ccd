/*
 * Receives document events for the merge panel. Type 1 enables or disables its delete button by
 * success, type 2 stores success as the select-all state and redraws it, and other types are
 * ignored.
 */
package com.ralderia.module.createpdf;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DocEventListener implements DM_Event.EventListener {
    final MergePdfPanel owner;

    DocEventListener(MergePdfPanel owner) {
        this.owner = owner;
    }

    @Override // com.ralderia.doc.model.DM_Event.EventListener
    public void onEvent(DM_Event event, boolean success, int type, DM_Page page) {
        if (type == 1) {
            this.owner.deleteButton.setEnabled(success);
        } else if (type != 2) {
        } else {
            this.owner.selectAllChecked = success;
            this.owner.updateSelectAll(this.owner.selectAllChecked);
        }
    }
}
