package com.ralderia.read.panel.annot;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * A newly opened document starts the panel again from its first page.
 */
class PanelDocEventListener implements DocEventListener {
    final AnnotPanel panel;

    PanelDocEventListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDocumentOpened(DM_Document doc, int errCode, int subCode) {
        if (errCode != 0 || panel.annotAdapter == null)
            return;
        panel.setCurrentPage(0, 0);
        panel.reload();
    }
}
