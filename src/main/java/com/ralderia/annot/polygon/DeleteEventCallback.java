/*
 * Completes a polygon delete once the document event reports back. On success it removes the named
 * annotation from the page, marks the document modified, optionally records the undo item and
 * repaints the deleted box. The caller's listener is then called whether the event succeeded or
 * not.
 */
package com.ralderia.annot.polygon;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DeleteEventCallback implements DM_Event.EventListener {

    final PolygonAnnotHandler owner;
    final AppParams params;
    final boolean addUndo;
    final DM_Event.EventListener callback;

    DeleteEventCallback(PolygonAnnotHandler owner, AppParams params,
                               boolean addUndo, DM_Event.EventListener callback) {
        this.owner = owner;
        this.params = params;
        this.addUndo = addUndo;
        this.callback = callback;
    }


    @Override
    public void onEvent(DM_Event event, boolean success, int errCode, DM_Page page) {
        if (success) {

            page.removeJavaAnnot(page.getAnnot(event.mUndoItem.mNM), params);

            owner.reader.getDocView().getDocument().setModified(true);

            // With addUndo false the deletion is applied without touching the undo stack.
            if (addUndo) {
                owner.reader.getDocView().getDocument().addUndoItem(event.mUndoItem);
            }

            int pageIndex = page.getPageIndex();
            PageView pageView = owner.reader.getDocView().getPageView(pageIndex);
            if (pageView != null) {
                RectF rect = event.mUndoItem.mBBox.toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                Rect rect2 = new Rect();
                rect.roundOut(rect2);
                pageView.refresh(rect2, true, false, null );
            }
        }

        // This runs after the page update, so the caller sees the annotation already removed.
        // Failures are forwarded too, with the same error code.
        if (callback != null)
            callback.onEvent(event, success, errCode, page);

    }

}
