package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the delete of a callout; redo repeats it.
 */
class CO_DelUndoItem extends CO_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new CO_Event(this), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new CO_Event(this), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new CO_Event(this), DM_Event.OP_DELETE, true);
        return false;
    }
}
