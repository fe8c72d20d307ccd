/*
 * Form-filler event with type code 3 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_TouchMoveEvent extends FF_Event {
    public native void ndkFlag();   

    public void ndkMemberInit() {
    }
    
    public FF_TouchMoveEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
    	mType=3;
    	this.mUndoItem=undoItem;
        ndkMemberInit();
	}
    
}
