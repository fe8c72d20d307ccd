/*
 * Form-filler event with type code 7 that carries the given undo item; ndkMemberInit runs after
 * both are set.
 */
package com.ralderia.annot.formfiller;

class FF_SelectEvent extends FF_Event  {

    public native void ndkFlag();  

    public void ndkMemberInit() {
    }
   
    public FF_SelectEvent(FF_ModifyUndoItem undoItem,int fieldType)
	{
    	mType=7;
    	this.mUndoItem=undoItem;
        ndkMemberInit();
	}
   
}
