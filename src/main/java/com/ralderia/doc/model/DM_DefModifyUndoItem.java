/*
 * Undo item for a changed annotation: undo and redo both hand this item to modifyAnnot and differ
 * only in the second argument, true for undo and false for redo. redoForOOM posts event 103 with 1
 * as notifyEvent's first argument, where the add and delete items pass 2.
 */
package com.ralderia.doc.model;

import com.ralderia.app.AppContext;

class DM_DefModifyUndoItem extends DM_DefUndoItem {
    DM_DefModifyUndoItem(DefAnnotHandler annotHandler) {
        super(annotHandler);
    }

    @Override
    public boolean undo() {
        mAnnotHandler.modifyAnnot(this, true, true, false, false, null, null);
        return true;
    }

    @Override
    public boolean redo() {
        mAnnotHandler.modifyAnnot(this, false, true, false, false, null, null);
        return true;
    }

    @Override
    public boolean redoForOOM() {
        DM_Event event = new DM_Event(103);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        event.mUndoItem = this;
        event.mUseOldValue = false;

        DM_Document doc = AppContext.getInstance().getReaderContext().getDocView().getDocument();

        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(1, "Line", event, doc, null);

        return true;
    }

    private static final long serialVersionUID = 1L;
}
