/*
 * Form-filler event with type code 9 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_CharEvent extends FF_Event {

    public native void ndkFlag();

    public void ndkMemberInit() {
    }

    public FF_CharEvent(FF_ModifyUndoItem undoItem, int fieldType) {
        mType = 9;
        mUndoItem = undoItem;
        ndkMemberInit();
    }

}
