package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Every squiggly event modifies the document.
 */
public class SQG_Event extends DM_Event {
    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
