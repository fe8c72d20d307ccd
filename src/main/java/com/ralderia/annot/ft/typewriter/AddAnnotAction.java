/*
 * Completes an asynchronous add of a typewriter annotation once the document layer reports the
 * page event. On success it inserts the annotation into the page, marks the document modified,
 * optionally records the undo step and repaints the annotation's area. The caller's listener then
 * receives the result, whether it was a success or a failure.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddAnnotAction implements DM_Event.EventListener {
    AddAnnotAction(TypewriterHandler typewriter, TW_Annot annot, AppParams params, boolean refresh, TW_AddUndoItem addItem, DM_Event.EventListener callback) {
        this.typewriter = typewriter;
        this.annot = annot;
        this.params = params;
        this.refresh = refresh;
        this.addItem = addItem;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page dmPage) {
        // On failure nothing is added or repainted; only the callback below runs.
        if(success) {
            dmPage.addJavaAnnot(annot, params);
            typewriter.reader.getDocView().getDocument().setModified(true);
            // Only adds that are flagged to refresh push addItem, so an add made without the flag
            // leaves the undo stack as it was.
            if(refresh) {
                typewriter.reader.getDocView().getDocument().addUndoItem(addItem);
            }

            PageView pageView = typewriter.reader.getDocView().getPageView(addItem.mPageIndex);
            if(pageView != null) {
                RectF rect = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(rect);
                Rect dirtyRect = new Rect();
                rect.roundOut(dirtyRect);
                // Grows the rounded box by 10 px on each side, so 100,200,300,260 becomes
                // 90,190,310,270 and the repaint also covers pixels just outside the box.
                dirtyRect.inset(-10, -10);
                // The result of the refresh goes to a listener that ignores it.
                pageView.refresh(dirtyRect, true, false, new NoOpEventListener(this));
            }
        }

        if(callback != null) {
            callback.onEvent(event, success, errorCode, dmPage);
        }

    }

    final TypewriterHandler typewriter;
    final TW_Annot annot;
    final AppParams params;
    final boolean refresh;
    final TW_AddUndoItem addItem;
    final DM_Event.EventListener callback;
}
