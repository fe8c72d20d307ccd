/*
 * Undo record whose undo deletes the item and whose redo adds it again. undo sends an
 * RDA_DeleteEvent for the same NM and page. redo re-sends an RDA_AddEvent built from this item.
 * redoForOOM sends that add through notifyEventOther with no callback and returns false. All three
 * use event code 2 and the "Redact" name.
 */
package com.ralderia.annot.redaction;

import android.graphics.RectF;

import com.ralderia.app.AppContext;

import java.util.ArrayList;

class RDA_AddUndoItem extends RDA_UndoItem {

    private static final long serialVersionUID = 1L;
    /**
     * The list is final, so setRectFs refills this same list instead of replacing it.
     */
    protected final ArrayList<RectF> mRectFList = new ArrayList<RectF>();

    /**
     * @param list a list of rectangles
     */
    public void setRectFs(ArrayList<RectF> list) {
        // A null list keeps the current rectangles. A non-null list replaces them all, and an
        // empty list clears them.
        if (list == null) {
            return;
        }

        mRectFList.clear();
        mRectFList.addAll(list);
    }
    
    
    public RDA_AddUndoItem(){

    }
    
    @Override
    public boolean undo() {
        // The delete item gets only NM and page index, which RDA_DeleteEvent copies. The
        // rectangles are not passed on.
        RDA_DeleteUndoItem item = new RDA_DeleteUndoItem();
        item.mNM = mNM;
        item.mPageIndex = mPageIndex;
        RDA_DeleteEvent event = new RDA_DeleteEvent(item);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), 
            new UndoRemoveAnnotCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        RDA_AddEvent event = new RDA_AddEvent(this);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEvent(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), 
            new HighlightAddCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        RDA_AddEvent event = new RDA_AddEvent(this);
        AppContext.getInstance().getReaderContext().getToolManager().notifyEventOther(2, "Redact", event, 
            AppContext.getInstance().getReaderContext().getDocView().getDocument(), null);
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }

}
