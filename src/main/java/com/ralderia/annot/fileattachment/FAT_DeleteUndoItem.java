package com.ralderia.annot.fileattachment;

/**
 * Undo puts the deleted attachment back with its file; redo removes it again.
 */
class FAT_DeleteUndoItem extends FAT_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        FAT_AddUndoItem addItem = new FAT_AddUndoItem();
        FAT_UndoSupport.copy(this, addItem);
        FAT_UndoSupport.fire(new FAT_AddEvent(addItem), new AnnotAddAction(this, addItem));
        return true;
    }

    @Override
    public boolean redo() {
        FAT_UndoSupport.fire(new FAT_DeleteEvent(this), new AnnotRemoveAction(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }
}
