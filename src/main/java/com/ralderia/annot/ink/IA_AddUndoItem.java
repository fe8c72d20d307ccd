package com.ralderia.annot.ink;

/**
 * Undo removes the added ink annotation; redo builds it again from the new values.
 */
class IA_AddUndoItem extends IA_UndoItem {
    private static final long serialVersionUID = 1L;

    IA_AddUndoItem(InkAnnotHandler handler) {
        super(handler);
    }

    @Override
    public boolean undo() {
        mHandler.runDeleteEvent(this, false, true, null, null);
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
