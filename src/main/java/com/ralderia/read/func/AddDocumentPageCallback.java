/*
 * Receives the result of the merge-document panel and passes the event two levels up to the
 * thumbnail controller's handleAddDocuments.
 */
package com.ralderia.read.func;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddDocumentPageCallback implements DM_Event.EventListener {
    final AddDocumentPageMenuListener owner;

	AddDocumentPageCallback(AddDocumentPageMenuListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int result, DM_Page page) {
        // A failed result is dropped here, and nothing is reported.
        if (!success)
            return;
        owner.owner.handleAddDocuments(event);
    }

}
