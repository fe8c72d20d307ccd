/*
 * Finishes an ink annot add after the add event has run. It attaches the annot to the page,
 * records undo when asked, marks the document modified and redraws the annot's area. If the page
 * has a page view, the result callback waits for that redraw through AddRenderListener.
 */
package com.ralderia.annot.ink;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddEventListener implements DM_Event.EventListener
{
    final InkAnnotHandler handler;
    final ResultCallback callback;
    final DM_Annot annot;
    final AppParams params;
    final boolean undoable;

    AddEventListener(InkAnnotHandler handler, ResultCallback callback,
            DM_Annot annot, AppParams params, boolean addUndo)
    {
        this.handler = handler;
        this.callback = callback;
        this.annot = annot;
        this.params = params;
        this.undoable = addUndo;
    }

    @Override
    public void onEvent(DM_Event event, boolean success,int index, DM_Page page)
    {
        // On failure nothing is attached, and the callback gets false with no page or annot.
        if (!success)
        {
            if (callback != null)
                callback.onResult(false, null, null, null);
            return;
        }

        IA_Annot inkAnnot = (IA_Annot) annot;
        IA_UndoItem undoItem = (IA_UndoItem) event.mUndoItem;

        // For tag 1 events on ink type 1 annots, the event's psi path and flags replace the undo
        // item's, and then the annot takes its properties from that item.
        if (event.mTag == 1 && inkAnnot.getInkType() == 1)
        {
            InkPathUtils.setPsiPath(undoItem.mDatas, InkPathUtils.getPsiPath(event.mDatas));
            InkPathUtils.setPsiPathFlags(undoItem.mDatas, InkPathUtils.getPsiPathFlags(event.mDatas));
            inkAnnot.setProperties(undoItem, false);
        }

        page.addJavaAnnot(annot, params);
        if (undoable)
            handler.docView.getDocument().addUndoItem(undoItem);
        handler.docView.getDocument().setModified(true);
        PageView pageView = handler.docView.getPageView(event.mPageIndex);
        // With no page view for the page, nothing is redrawn and the callback fires at once.
        if (pageView == null)
        {
            if (callback != null)
                callback.onResult(true, page, annot, null);
            return;
        }

        // Retained here and released by AddRenderListener after the refresh finishes.
        page.retain();

        RectF r = handler.getAnnotRect(pageView, annot);
        Rect dirty = new Rect();
        r.roundOut(dirty);
        pageView.refresh(dirty, true, false, new AddRenderListener(this,page));
    }
}
