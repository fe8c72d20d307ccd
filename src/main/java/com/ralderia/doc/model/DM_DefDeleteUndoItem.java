/*
 * Undo item for a deleted annotation: undo rebuilds a DM_Annot from the item's old values and adds
 * it back at mPageIndex, and redo removes it again. redoForOOM skips the handler and posts event
 * 102, carrying page index, NM and this item, to the tool manager.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

class DM_DefDeleteUndoItem extends DM_DefUndoItem {
    DM_DefDeleteUndoItem(DefAnnotHandler annotHandler) {
        super(annotHandler);
    }

    @Override
    public boolean undo() {
        DM_Annot annot = new DM_Annot(null, mType);
        annot.setProperties(this, true);
        mAnnotHandler.addAnnot(mPageIndex, annot, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        mAnnotHandler.removeAnnot(this, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(102);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Line", event, doc, null);

        return true;
    }

    private static final long serialVersionUID = 1L;
}
