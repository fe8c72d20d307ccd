package com.ralderia.annot.tm.highlight;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the add of a highlight; redo repeats it.
 */
class HLT_AddUndoItem extends HLT_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new HLT_Event(), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new HLT_Event(), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new HLT_Event(), DM_Event.OP_CREATE, true);
        return false;
    }
}
