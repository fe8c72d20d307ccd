package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;

/**
 * Every highlight event modifies the document.
 */
public class HLT_Event extends DM_Event {
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
