package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;

/**
 * Undo removes the caret (and the strikeout of a replace); redo puts both back.
 */
class IST_AddUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(DM_Event.OP_DELETE, new RemoveAnnotEventListener(this, new IST_DelUndoItem()));
        return true;
    }

    @Override
    public boolean redo() {
        post(DM_Event.OP_CREATE, new RedoAddAnnotEventListener(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }
}
