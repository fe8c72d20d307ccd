package com.ralderia.annot.fileattachment;

/**
 * Undo removes the added attachment; redo puts it back with its file.
 */
class FAT_AddUndoItem extends FAT_UndoItem {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean undo() {
        FAT_DeleteUndoItem deleteItem = new FAT_DeleteUndoItem();
        FAT_UndoSupport.copy(this, deleteItem);
        FAT_UndoSupport.fire(new FAT_DeleteEvent(deleteItem), new AnnotRemoveAction(deleteItem));
        return true;
    }

    @Override
    public boolean redo() {
        FAT_UndoSupport.fire(new FAT_AddEvent(this), new AddAnnotUndoHandler(this, this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }
}
