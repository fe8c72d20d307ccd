/*
 * Asks the edit module to re-check its edit visibility whenever the document reports that pages
 * were moved or removed; other document events are ignored.
 */
package com.ralderia.module.editor;

import com.ralderia.app.event.DocEventAdapter;
import com.ralderia.doc.model.DM_Document;

class DocumentChangeHandler extends DocEventAdapter {
    final EditModule owner;

    DocumentChangeHandler(EditModule editModule) {
        owner = editModule;
    }

    @Override
    public void onPagesMoved(DM_Document doc, int orient, int direct) {
        owner.checkConfigEditVisibility();
    }

    @Override
    public void onPagesRemoved(DM_Document doc, int layout) {
        owner.checkConfigEditVisibility();
    }
}
