package com.ralderia.annot.text;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the delete of a note; redo repeats it.
 */
class TA_DelUndoItem extends TA_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new TA_Event(this), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new TA_Event(this), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new TA_Event(this), DM_Event.OP_DELETE, true);
        return false;
    }
}
