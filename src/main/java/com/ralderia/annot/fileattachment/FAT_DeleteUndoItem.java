package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo reverses the delete of a file attachment; redo repeats it.
 */
class FAT_DeleteUndoItem extends FAT_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(new FAT_Event(this), DM_Event.OP_CREATE, false);
        return true;
    }

    @Override
    public boolean redo() {
        post(new FAT_Event(this), DM_Event.OP_DELETE, false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        post(new FAT_Event(this), DM_Event.OP_DELETE, true);
        return false;
    }
}
