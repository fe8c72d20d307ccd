package com.ralderia.module.editor;

import com.ralderia.app.AppContext;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * The document is closing while it is edited: edit mode ends first.
 */
class DocumentCloseListener implements DocEventListener {
    final EditModule host;

    DocumentCloseListener(EditModule host) {
        this.host = host;
    }

    @Override
    public void onDocumentWillClose(DM_Document doc) {
        if (AppContext.getInstance().getReaderContext().getState() == 9)
            host.exitEditMode();
    }
}
