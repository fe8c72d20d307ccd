/*
 * Finishes a polygon modify once the document event fires. On success it applies the prepared undo
 * item to the annotation, reports the change to its page and marks the document modified. It then
 * optionally pushes the event's undo item and repaints both the old and the new area. The caller's
 * listener is called afterwards for success and failure alike.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

class ModifyEventCallback implements DM_Event.EventListener {

    final PolygonAnnotHandler owner;
    final DM_Annot annot;
    final DM_UndoItem undoItem;
    final AppParams params;
    final boolean addUndo;
    final DM_Event.EventListener callback;
    ModifyEventCallback(PolygonAnnotHandler owner, DM_Annot annot, DM_UndoItem undoItem, AppParams params,
                               boolean addUndo, DM_Event.EventListener callback) {
        this.owner = owner;
        this.annot = annot;
        this.undoItem = undoItem;
        this.params = params;
        this.addUndo = addUndo;
        this.callback = callback;
    }


    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        if (success) {
            // The old box is captured before setProperties replaces it, so the repaint can also
            // cover where the annotation used to be.
            RectF oldRect = annot.getBBox().toRectF();
            float lineWidth = annot.getLineWidth();

            // The cast requires annot to be a PLG_Annot; any other type throws ClassCastException.
            PLG_Annot squigglyAnnot = (PLG_Annot)annot;
            squigglyAnnot.setProperties(undoItem,false);

            page.javaAnnotModified(squigglyAnnot, params);

            owner.reader.getDocView().getDocument().setModified(true);

            if (addUndo) {
                owner.reader.getDocView().getDocument().addUndoItem(event.mUndoItem);
            }

            PageView pageView = owner.reader.getDocView().getPageView(page.getPageIndex());
            if (pageView != null) {
                RectF oldR = new RectF(oldRect);
                RectF newR = undoItem.mBBox.toRectF();
                pageView.convertPdfRectToPageViewRect(oldR);
                pageView.convertPdfRectToPageViewRect(newR);
                newR.union(oldR);
                // The union is grown outward by the selection margin on every side, so the dashed
                // frame that onDraw draws at that margin is cleared too. With margin 10, a left
                // edge at 50 becomes 40.
                newR.inset(-DisplayUtil.getSelectionMargin(), -DisplayUtil.getSelectionMargin());
                Rect r = new Rect();
                newR.roundOut(r);
                pageView.refresh(r,true,false,null);
            }
        }

        if (callback != null)
            callback.onEvent(event, success, errCode, page);

    }
}
