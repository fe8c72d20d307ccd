/*
 * Passes a successful merge event on to ThumbnailController.handleAddDocuments through the click
 * listener's owner. Failed events are ignored.
 */
package com.ralderia.read.func;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ExportCallback implements DM_Event.EventListener {
    final DismissAndExportClickListener owner;

    ExportCallback(DismissAndExportClickListener outw) {
        owner = outw;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            owner.owner.handleAddDocuments(event);
        }
    }
}
