/*
 * Base undo record for link annotations. It keeps the handler that subclasses call to add, delete
 * or modify links, and extends the base snapshots with the link type under key 1 and the
 * destination under key 2. setCurrentValue fills mDatas and setOldValue fills mOldDatas;
 * LA_Annot.setProperties reads these back.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_UndoItem;

abstract class LA_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;
	protected LinkAnnotHandler mAnnotHandler;

	@Override
	public String getDescription() {
		return null;
	}

	LA_UndoItem(LinkAnnotHandler annotHandler) {
		mAnnotHandler = annotHandler;
	}

	@Override
	public void setCurrentValue(DM_Annot annot) {
		super.setCurrentValue(annot);
		// The cast requires an LA_Annot; any other annotation type throws ClassCastException.
		LA_Annot linkAnnot = (LA_Annot) annot;
		mDatas.setValue(1, linkAnnot.mLinkType);
		mDatas.setValue(2, linkAnnot.mDestStr);
	}

	@Override
	public void setOldValue(DM_Annot annot) {
		super.setOldValue(annot);
		LA_Annot linkAnnot = (LA_Annot) annot;
		mOldDatas.setValue(1, linkAnnot.mLinkType);
		mOldDatas.setValue(2, linkAnnot.mDestStr);
	}
	
	@Override
	public void setCurrentValue(AnnotProperties properties) {
		super.setCurrentValue(properties);
	}

	@Override
	public void setOldValue(AnnotProperties properties) {
		super.setOldValue(properties);
	}

}
