/*
 * Form-filler event with type code 44 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_ResetFormEvent extends FF_Event {
	 
    public native void ndkFlag();  

    public void ndkMemberInit() {
    }

    public FF_ResetFormEvent(FF_ModifyUndoItem undoItem,int fieldType) 
	{
    	mType=44;
    	this.mUndoItem=undoItem;
        ndkMemberInit();
	}
    
}
