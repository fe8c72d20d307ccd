/*
 * Listens for a document event and, when it succeeds, undoes a recorded modification. It writes
 * the undo item's old color, opacity, box, line width, contents and subject back onto the
 * annotation found by name. It then marks the document modified and redraws both the old and the
 * new area. The page is retained for the update and released afterward.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoRestoreListener implements DM_Event.EventListener{
    final CIR_ModifyUndoItem undoItem;
    UndoRestoreListener(CIR_ModifyUndoItem item){
        undoItem = item;
    }
    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        if (success) {
            page.retain();
            DM_Annot annot;
            // intent 113 is a square annotation, anything else a circle
            if(undoItem.mIntent == 113){
                // The cast assumes the annotation named by mNM exists on the page with the type
                // matching mIntent.
                annot = (CIR_SQAnnot) page.getAnnot(undoItem.mNM);
            }else{
                annot = (CIR_CIRAnnot) page.getAnnot(undoItem.mNM);
            }
            // The old-prefixed fields are restored, while author and modified date come from
            // mAuthor and mModifiedDate, the same fields the apply listener uses.
            annot.setColor(undoItem.mOldColor);
            annot.setOpacity(undoItem.mOldOpacity);
            // mOldBBox is passed as it is, whereas the apply path builds a new DM_RectF.
            annot.setBBox(undoItem.mOldBBox);
            annot.setAuthor(undoItem.mAuthor);
            annot.setModifiedDate(undoItem.mModifiedDate);
            annot.setLineWidth(undoItem.mOldLineWidth);
            annot.setContents(undoItem.mOldContents);
            annot.setSubject(undoItem.mOldSubject);
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            // redraw the old and the new area of the annotation, with a margin
            RectF oldRect = undoItem.mOldBBox.toRectF();
            RectF newRect = undoItem.mBBox.toRectF();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
            // Each rectangle is padded as in the apply path, so the refreshed margins match.
            if (pageView != null) {
                pageView.convertPdfRectToPageViewRect(oldRect);
                pageView.convertPdfRectToPageViewRect(newRect);
                oldRect.inset(-DisplayUtil.getSelectionPadding()-3, -DisplayUtil.getSelectionPadding()-3);
                newRect.inset(-DisplayUtil.getSelectionPadding()-3, -DisplayUtil.getSelectionPadding()-3);
                pageView.refresh(AnnotUtil.toRect(oldRect), true, false, null);
                pageView.refresh(AnnotUtil.toRect(newRect), true, false, null);
            }

            // This release balances page.retain; neither call happens when the event fails.
            page.release();
        }
    }
}
