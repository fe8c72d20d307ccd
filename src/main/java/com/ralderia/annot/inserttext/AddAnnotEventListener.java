/*
 * Finishes adding a caret annot once the document layer reports back. On success it attaches the
 * annot to the page with the tool's params, marks the document modified, optionally pushes the
 * undo item, and redraws the annot's area. When the tool's editMode is 2, it then loads the tool's
 * page so AddAnnotPageCallback can add the grouped strike-out. The chained listener runs afterward
 * with the same arguments whether or not the add succeeded.
 */
package com.ralderia.annot.inserttext;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotEventListener
    implements DM_Event.EventListener
{

    /**
     * When false, the annot is added without pushing undoItem onto the document's undo stack.
     */
    final boolean addUndo;
    final IST_Annot annot;
    final IST_UndoItem undoItem;
    /**
     * Next listener in the chain; may be null.
     */
    final DM_Event.EventListener nextListener;
    final AppParams params;
    final InsertTextTool tool;

    AddAnnotEventListener(InsertTextTool inserttexttool, IST_Annot ist_annot, AppParams appparams, boolean flag, IST_UndoItem ist_undoitem, DM_Event.EventListener eventlistener)
    {
        super();
        tool = inserttexttool;
        annot = ist_annot;
        params = appparams;
        addUndo = flag;
        undoItem = ist_undoitem;
        nextListener = eventlistener;
    }

    @Override
    public void onEvent(DM_Event dm_event, boolean flag, int i, DM_Page dm_page)
    {
        if(flag)
        {
            dm_page.addJavaAnnot(annot, params);
            tool.documentManager.getDocView().getDocument().setModified(true);
            if(addUndo)
                tool.documentManager.getDocView().getDocument().addUndoItem(undoItem);
            // The view is looked up by the undo item's page index; it is null when that page is
            // not shown, and then no redraw happens.
            PageView pageview = tool.documentManager.getDocView().getPageView(undoItem.mPageIndex);
            if(pageview != null)
            {
                RectF rectf = AnnotUtil.toRectF(annot.getBBox());
                pageview.convertPdfRectToPageViewRect(rectf);
                Rect rect = new Rect();
                rectf.roundOut(rect);
                // Grows the rounded-out box 10 pixels on every side, so (100,200,140,230) becomes
                // (90,190,150,240).
                rect.inset(-10, -10);
                pageview.refresh(rect, true, false, new NoOpEventListener(this));
            }
            // In replace mode the inserted text also gets a strike-out over the selection
            if(tool.editMode == 2)
                tool.documentManager.getDocView().getDocument().getPage(tool.pageIndex, new AddAnnotPageCallback(this));
        }
        // Runs even when flag is false, so a chained caller always hears the outcome.
        if(nextListener != null)
            nextListener.onEvent(dm_event, flag, i, dm_page);
    }

}
