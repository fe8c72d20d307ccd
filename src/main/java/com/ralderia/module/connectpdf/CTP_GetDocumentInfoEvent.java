package com.ralderia.module.connectpdf;

import com.ralderia.doc.model.DM_Event;

/**
 * Asks the document core for the connected-PDF ids of the open document; nothing is changed.
 */
class CTP_GetDocumentInfoEvent extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return false;
    }
}
