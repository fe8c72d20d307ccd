/*
 * Base of the RDA_ events in this package. isModifyDocument always reports true.
 */
package com.ralderia.annot.redaction;

import com.ralderia.doc.model.DM_Event;

class RDA_Event extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
