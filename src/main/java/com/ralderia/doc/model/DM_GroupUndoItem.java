package com.ralderia.doc.model;

import java.util.ArrayList;

/**
 * Applies its sub items as one step. Sub results are ignored, so each method returns true, also
 * for an empty group.
 */
public class DM_GroupUndoItem implements IDM_UndoItem {
	
	private static final long serialVersionUID = 1L;
	
	ArrayList<IDM_UndoItem> subUndoItems = new ArrayList<IDM_UndoItem>();
	
	public void addSubUndoItem(IDM_UndoItem undoItem) {
		subUndoItems.add(undoItem);
	}
	
	public ArrayList<IDM_UndoItem> getSubUndoList(){
		return subUndoItems;
	}
		
	@Override
	public boolean undo() {
		// undo the sub items, latest first
		for (int i = subUndoItems.size() - 1; i >= 0; --i) {
			// Reverse order undoes each change before the earlier ones it was made on top of.
			IDM_UndoItem undoItem = subUndoItems.get(i);
			undoItem.undo();
		}
		return true;
	}
	
	@Override
	public boolean redo() {
		// redo the item to be restored 
		for (int i = 0; i < subUndoItems.size(); ++i) {
			// Replays in the order items were added, mirroring undo.
			IDM_UndoItem undoItem = subUndoItems.get(i);
			undoItem.redo();
		}
		return true;
	}
	
	@Override
	public boolean redoForOOM() {
		// redo the sub items for OOM restore, in the order they were added
		for (int i = 0; i < subUndoItems.size(); ++i) {
			IDM_UndoItem undoItem = subUndoItems.get(i);
			undoItem.redoForOOM();
		}
		return true;
	}
	
	@Override
	public String getDescription() {
		return "";
	}
}
