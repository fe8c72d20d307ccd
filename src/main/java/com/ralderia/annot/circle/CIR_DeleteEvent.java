/*
 * Document event, typed as delete, that carries the undo item naming the annotation to delete.
 */
package com.ralderia.annot.circle;

class CIR_DeleteEvent extends CIR_Event {
    public CIR_DeleteEvent(CIR_DeleteUndoItem undoItem) {
        mType = 2; // delete type
        mUndoItem = undoItem;
    }
}
