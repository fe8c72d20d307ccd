package com.ralderia.read.panel.annot;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * A change of what the document allows (e.g. comments now locked) updates the panel buttons.
 */
class PanelDocStateListener implements DocEventListener {
    final AnnotPanel panel;

    PanelDocStateListener(AnnotPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDocumentStateChanged(DM_Document doc, int docState) {
        if (panel.annotAdapter != null)
            panel.refreshPanel();
    }
}
