/*
 * Base for this package's add, delete and modify events; each reports that it modifies the
 * document.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.DM_Event;

public class CIR_Event extends DM_Event {

    @Override
    public boolean isModifyDocument() {
        return true;
    }

}
