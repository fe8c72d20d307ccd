package com.ralderia.read.panel.annot;

import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;

/**
 * A newly opened document empties the list until it is loaded; a closed one closes the list.
 */
class ControllerDocListener implements DocEventListener {
    final AnnotPanel.AnnotController controller;

    ControllerDocListener(AnnotPanel.AnnotController controller) {
        this.controller = controller;
    }

    @Override
    public void onDocumentOpened(DM_Document doc, int errCode, int subCode) {
        if (errCode == 0)
            controller.reset();
    }

    @Override
    public void onDocumentClosed(DM_Document doc, int errCode, int subCode) {
        controller.close();
    }
}
