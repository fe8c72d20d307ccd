package com.ralderia.annot.ink;

/**
 * Undo applies the old values and redo the new ones, through a modify event that also rebuilds
 * the ink bitmap.
 */
class IA_ModifyUndoItem extends IA_UndoItem {
    private static final long serialVersionUID = 1L;

    IA_ModifyUndoItem(InkAnnotHandler handler) {
        super(handler);
    }

    @Override
    public boolean undo() {
        mHandler.runModifyEvent(this, true, true, false, true, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        mHandler.runModifyEvent(this, false, true, false, true, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        mHandler.runModifyEvent(this, false, true, false, true, null, null);
        return true;
    }
}
