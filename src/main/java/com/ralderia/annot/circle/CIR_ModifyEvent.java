/*
 * Document event, typed as modify, that carries the undo item whose values are to be applied.
 */
package com.ralderia.annot.circle;

class CIR_ModifyEvent extends CIR_Event {
    public CIR_ModifyEvent(CIR_ModifyUndoItem undoItem) {
        mType = 3; // modify type
        mUndoItem = undoItem;
    }
}
