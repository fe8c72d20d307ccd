/*
 * Form-filler event with type code 2 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_TouchUpEvent extends FF_Event{


    public native void ndkFlag();  

    public void ndkMemberInit() {
    }
    
    public FF_TouchUpEvent(FF_ModifyUndoItem undoItem,int fieldType) 
	{
    	mType=2;
    	this.mUndoItem=undoItem;
        ndkMemberInit();
	}
}
