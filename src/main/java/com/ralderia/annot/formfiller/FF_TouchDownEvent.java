/*
 * Form-filler event with type code 1 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_TouchDownEvent extends FF_Event{


    public native void ndkFlag();  

    public void ndkMemberInit() {
    }
    
    public FF_TouchDownEvent(FF_ModifyUndoItem undoItem,int fieldType) 
	{
    	mType=1;
    	this.mUndoItem=undoItem;
        ndkMemberInit();
	}
    
}
