/*
 * Undo entry that forwards undo and redo to the XFA annotation handler and always reports success.
 * It has no description and returns false from redoForOOM.
 */
package com.ralderia.annot.formfiller.xfa;

import com.ralderia.doc.model.DM_UndoItem;

class XFA_UndoItem extends DM_UndoItem{
	
	public XFA_UndoItem(XfaAnnotHandler parent){
		mAnnotHandler = parent;
	}
	
	XfaAnnotHandler mAnnotHandler;
	
	@Override
	public boolean undo() {
		mAnnotHandler.undo();
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.redo();
		return true;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redoForOOM() {
		return false;
	}

}
