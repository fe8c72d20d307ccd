/*
 * Clears the search panel through resetSearch whenever the current document changes. Before the
 * search view has been inflated there is no panel, and the event is ignored.
 */
package com.ralderia.read.search;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

/**
 * DocumentEventListener - Resets the search when the document changes.
 */
class DocumentEventListener extends DocEventAdapter {
    final SearchModule owner;

    DocumentEventListener(SearchModule owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentChanged(DM_Document doc, int stype, int pageCount) {
        if (owner.searchView == null) {
            return;
        }

        owner.searchPanel.resetSearch();
    }
}
