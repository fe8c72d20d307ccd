/*
 * Base of the form-filler events; isModifyDocument returns true, so each one counts as changing
 * the document.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Event;

public class FF_Event extends DM_Event {

    public FF_Event() {

    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
