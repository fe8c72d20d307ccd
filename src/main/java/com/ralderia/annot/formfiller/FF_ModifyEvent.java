/*
 * Form-filler event carrying an undo item; mType is not set here, and FF_ModifyUndoItem sets it
 * after construction.
 */
package com.ralderia.annot.formfiller;

class FF_ModifyEvent extends FF_Event {

    public native void ndkFlag();

    public void ndkMemberInit() {
    }

    public FF_ModifyEvent(FF_ModifyUndoItem undoItem, int fieldType) {
        mUndoItem = undoItem;
        ndkMemberInit();
    }

}
