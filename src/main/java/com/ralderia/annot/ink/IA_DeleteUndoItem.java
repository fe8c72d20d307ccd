package com.ralderia.annot.ink;

/**
 * Undo builds the deleted ink annotation again from the old values; redo removes it again.
 */
class IA_DeleteUndoItem extends IA_UndoItem {
    private static final long serialVersionUID = 1L;

    IA_DeleteUndoItem(InkAnnotHandler handler) {
        super(handler);
    }

    @Override
    public boolean undo() {
        addAgain(true);
        return true;
    }

    @Override
    public boolean redo() {
        mHandler.runDeleteEvent(this, false, true, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        mHandler.runDeleteEvent(this, false, true, null, null);
        return true;
    }
}
