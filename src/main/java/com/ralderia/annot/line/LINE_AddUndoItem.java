package com.ralderia.annot.line;

/**
 * Undo removes the added line; redo builds it again from the new values.
 */
class LINE_AddUndoItem extends LINE_UndoItem {
    private static final long serialVersionUID = 1L;

    LINE_AddUndoItem(LineAnnotHandler handler) {
        super(handler);
    }

    @Override
    public boolean undo() {
        mHandler.sendDeleteEvent(this, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        addAgain(false);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        addAgain(false);
        return true;
    }
}
