/*
 * Completes an asynchronous delete. On success the annotation is removed with the given params and
 * the document is marked modified. The undo item is pushed when refresh is set, and the
 * annotation's box is repainted. The page is released on both outcomes, before the caller's
 * listener receives the result.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveAnnotAction implements DM_Event.EventListener {
    RemoveAnnotAction(TypewriterHandler typewriter, DM_Annot annot, AppParams params, boolean refresh, TW_DelUndoItem delItem, DM_Event.EventListener callback) {
        this.typewriter = typewriter;
        this.annot = annot;
        this.params = params;
        this.refresh = refresh;
        this.delItem = delItem;
        this.callback = callback;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page dmPage) {
        if(success) {
            dmPage.removeJavaAnnot(annot, params);
            typewriter.reader.getDocView().getDocument().setModified(true);
            if(refresh) {
                typewriter.reader.getDocView().getDocument().addUndoItem(delItem);
            }

            PageView pageView = typewriter.reader.getDocView().getPageView(delItem.mPageIndex);
            if(pageView != null) {
                // The box comes from the annotation object itself, not from delItem.
                RectF rect = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rect);
                pageView.refresh(AnnotUtil.rectRoundOut(rect), true, false, null);
            }
        }

        // This also runs on failure, so every event delivered here leads to exactly one release.
        dmPage.release();
        if(callback != null) {
            callback.onEvent(event, success, errorCode, dmPage);
        }

    }

    final TypewriterHandler typewriter;
    final DM_Annot annot;
    final AppParams params;
    final boolean refresh;
    final TW_DelUndoItem delItem;
    final DM_Event.EventListener callback;
}
