/*
 * Refreshes the bookmark panel's view whenever the document reports a modification, whatever the
 * flags.
 */
package com.ralderia.read.panel.bookmark;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class BookmarkDocLoadListener extends DocEventAdapter {
    final BookmarkPanel panel;

    BookmarkDocLoadListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onDocumentModified(DM_Document document, int flags) {
        this.panel.updateView();
    }
}
