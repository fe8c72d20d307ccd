package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the delete of a typewriter; redo repeats it.
 */
class TW_DelUndoItem extends TW_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new TW_Event(this), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new TW_Event(this), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new TW_Event(this), DM_Event.OP_DELETE, true);
        return false;
    }
}
