package com.ralderia.view.annot;

/**
 * Brings the undo and redo buttons of the re-shown popup up to date.
 */
class UndoPopupRunnable implements Runnable {
    final AnnotToolbar owner;

    UndoPopupRunnable(AnnotToolbar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateUndoRedoState();
    }
}
