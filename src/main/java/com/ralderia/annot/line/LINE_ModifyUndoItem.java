package com.ralderia.annot.line;

/**
 * Undo applies the old values and redo the new ones, through a modify event.
 */
class LINE_ModifyUndoItem extends LINE_UndoItem {
    private static final long serialVersionUID = 1L;

    LINE_ModifyUndoItem(LineAnnotHandler handler) {
        super(handler);
    }

    @Override
    public boolean undo() {
        mHandler.sendModifyEvent(this, true, true, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        mHandler.sendModifyEvent(this, false, true, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        mHandler.sendModifyEvent(this, false, true, false, false, null, null);
        return true;
    }
}
