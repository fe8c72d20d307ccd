/*
 * Clears the open document's modified flag when the event it listens to reports success; a failed
 * event leaves the flag as it is.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifiedResetListener implements DM_Event.EventListener {

    final ConnectPdfTool module;

    ModifiedResetListener(ConnectPdfTool connectPdfTool) {
        this.module = connectPdfTool;
    }

    @Override
    public void onEvent(DM_Event e, boolean success, int five, DM_Page fifth) {
        if (success) {
            module.reader.getDocView().getDocument().setModified(false);
        }
    }
}
