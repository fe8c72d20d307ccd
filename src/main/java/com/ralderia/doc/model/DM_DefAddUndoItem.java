/*
 * Undo item for an added annotation: undo removes it through the handler, and redo rebuilds a
 * page-less DM_Annot from the item's new values and adds it at mPageIndex. redoForOOM skips the
 * handler and posts event 101, carrying page index, NM and this item, to the tool manager.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

class DM_DefAddUndoItem extends DM_DefUndoItem {
    DM_DefAddUndoItem(DefAnnotHandler annotHandler) {
        super(annotHandler);
    }

    @Override
    public boolean undo() {
        mAnnotHandler.removeAnnot(this, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        DM_Annot annot = new DM_Annot(null, mType);
        annot.setProperties(this, false);
        mAnnotHandler.addAnnot(mPageIndex, annot, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(101);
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
