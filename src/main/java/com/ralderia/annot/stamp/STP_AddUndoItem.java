package com.ralderia.annot.stamp;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the add of a stamp; redo repeats it.
 */
class STP_AddUndoItem extends STP_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new STP_Event(this), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new STP_Event(this), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new STP_Event(this), DM_Event.OP_CREATE, true);
        return false;
    }
}
