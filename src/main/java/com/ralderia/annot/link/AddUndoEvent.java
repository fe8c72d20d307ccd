/*
 * Document event that hands its type code to DM_Event.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.AnnotHandler;
import com.ralderia.doc.model.DM_Event;

    class AddUndoEvent extends DM_Event {
        AddUndoEvent(AnnotHandler annotHandler, int type) {
            super(type);
        }

        @Override
        public boolean isModifyDocument() {
            // Fixed true, whatever the type code passed in.
            return true;
        }
    }
