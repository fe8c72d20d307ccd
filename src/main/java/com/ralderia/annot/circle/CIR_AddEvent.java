/*
 * Document event, typed as add, that carries the undo item describing the annotation to add.
 */
package com.ralderia.annot.circle;

class CIR_AddEvent extends CIR_Event {

    public CIR_AddEvent(CIR_AddUndoItem undoItem) {
        mType = 1; // add type
        mUndoItem = undoItem;
    }
}
