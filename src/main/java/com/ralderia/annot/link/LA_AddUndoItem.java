/*
 * Undo record for adding a link annotation. Undo deletes the link again, and redo rebuilds it from
 * the item's stored values and re-adds it on the recorded page. redoForOOM instead posts an event
 * with code 101 that carries this item to the tool manager.
 */
package com.ralderia.annot.link;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Event;

class LA_AddUndoItem extends LA_UndoItem {
	private static final long serialVersionUID = 1L;

	public LA_AddUndoItem(LinkAnnotHandler annotHandler) {
		super(annotHandler);
	}

	@Override
	public boolean undo() {
		mAnnotHandler.dispatchDeleteEvent(this, false, false, null, null);
		return true;
	}

	@Override
	public boolean redo() {
		LA_Annot annot = new LA_Annot(null);
		// false makes setProperties read mDatas, the values the link had once it was added, rather
		// than the old snapshot.
		annot.setProperties(this, false);
		mAnnotHandler.addLinkAnnot(mPageIndex, annot, 0, false, false, null, null);
		return true;
	}
	
	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(101);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		event.mUseOldValue = false;
		AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "Link", event,
				AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
		return true;
	}
}
