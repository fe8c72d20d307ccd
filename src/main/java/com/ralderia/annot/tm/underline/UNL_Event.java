package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Every underline event modifies the document.
 */
public class UNL_Event extends DM_Event {
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
