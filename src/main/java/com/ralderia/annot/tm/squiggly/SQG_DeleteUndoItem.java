package com.ralderia.annot.tm.squiggly;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the delete of a squiggly; redo repeats it.
 */
class SQG_DeleteUndoItem extends SQG_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new SQG_Event(), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new SQG_Event(), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new SQG_Event(), DM_Event.OP_DELETE, true);
        return false;
    }
}
