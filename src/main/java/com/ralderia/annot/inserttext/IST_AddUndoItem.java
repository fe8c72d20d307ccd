package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the add of a insert-text caret; redo repeats it.
 */
class IST_AddUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new IST_Event(this), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new IST_Event(this), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new IST_Event(this), DM_Event.OP_CREATE, true);
        return false;
    }
}
