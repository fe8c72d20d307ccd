/*
 * Form-filler event with type code 8 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_DeselectEvent extends FF_Event  {

    public native void ndkFlag();

    public void ndkMemberInit() {
    }

    public FF_DeselectEvent(FF_ModifyUndoItem undoItem, int fieldType) {
        mType = 8;
        mUndoItem = undoItem;
        ndkMemberInit();
    }

}
