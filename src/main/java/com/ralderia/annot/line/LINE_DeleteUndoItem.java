package com.ralderia.annot.line;

/**
 * Undo builds the deleted line again from the old values; redo removes it again.
 */
class LINE_DeleteUndoItem extends LINE_UndoItem {
    private static final long serialVersionUID = 1L;

    LINE_DeleteUndoItem(LineAnnotHandler handler) {
        super(handler);
    }

    @Override
    public boolean undo() {
        addAgain(true);
        return true;
    }

    @Override
    public boolean redo() {
        mHandler.sendDeleteEvent(this, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        mHandler.sendDeleteEvent(this, false, false, null, null);
        return true;
    }
}
