package com.ralderia.annot.tm.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the add of a underline; redo repeats it.
 */
class UNL_AddUndoItem extends UNL_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new UNL_Event(), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new UNL_Event(), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new UNL_Event(), DM_Event.OP_CREATE, true);
        return false;
    }
}
