package com.ralderia.annot.inserttext;

import com.ralderia.doc.model.DM_Event;

/**
 * Record of a removed caret. Undo puts it back (with the strikeout of a replace); redo removes it
 * again.
 */
class IST_DelUndoItem extends IST_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        post(DM_Event.OP_CREATE, new RedoAddAnnotEventListener(toAddItem()));
        return true;
    }

    @Override
    public boolean redo() {
        post(DM_Event.OP_DELETE, new RemoveAnnotEventListener(toAddItem(), this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }

    private IST_AddUndoItem toAddItem() {
        IST_AddUndoItem item = new IST_AddUndoItem();
        item.setCurrentValue(this);
        item.mPageIndex = mPageIndex;
        item.mSelection = mSelection;
        return item;
    }
}
