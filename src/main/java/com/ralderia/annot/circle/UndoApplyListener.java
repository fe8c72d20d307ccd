/*
 * Listens for a document event and, when it succeeds, reapplies a recorded modification. It writes
 * the undo item's new color, opacity, box, line width, contents and subject onto the annotation
 * found by name on the page. It then marks the document modified and redraws both the old and the
 * new area. The page is retained for the update and released at the end; a failed event changes
 * nothing.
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
import com.ralderia.doc.model.DM_RectF;

class UndoApplyListener implements DM_Event.EventListener{
    final CIR_ModifyUndoItem undoItem;
    UndoApplyListener(CIR_ModifyUndoItem item){
        undoItem = item;
    }
    @Override
    public void onEvent(DM_Event event, boolean success, int pageIndex, DM_Page page) {
        if (success) {
            page.retain();
            DM_Annot annot;
            // intent 113 is a square annotation, anything else a circle
            if(undoItem.mIntent == 113){
                annot = (CIR_SQAnnot) page.getAnnot(undoItem.mNM);
            }else{
                annot = (CIR_CIRAnnot) page.getAnnot(undoItem.mNM);
            }
            // The annotation is looked up by undoItem.mNM and cast by intent, which assumes it
            // exists on the page with the matching type.
            annot.setColor(undoItem.mColor);
            annot.setOpacity(undoItem.mOpacity);
            // The bounding box is copied into a new DM_RectF from mBBox's four edges.
            DM_RectF dm_rectF = new DM_RectF(undoItem.mBBox.left, undoItem.mBBox.top, undoItem.mBBox.right,undoItem.mBBox.bottom);
            annot.setBBox(dm_rectF);
            annot.setAuthor(undoItem.mAuthor);
            annot.setModifiedDate(undoItem.mModifiedDate);
            annot.setLineWidth(undoItem.mLineWidth);
            annot.setContents(undoItem.mContents);
            annot.setSubject(undoItem.mSubject);
            // The page is notified only after every field is set, so it sees the finished state.
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            // redraw the old and the new area of the annotation, with a margin
            RectF oldRect = undoItem.mOldBBox.toRectF();
            RectF newRect = undoItem.mBBox.toRectF();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
            // When no page view exists for the item's page index, the redraw is skipped and only
            // the model changes.
            if (pageView != null) {
                pageView.convertPdfRectToPageViewRect(oldRect);
                pageView.convertPdfRectToPageViewRect(newRect);
                // A negative inset grows each rectangle by the selection padding plus 3 on every
                // side. With a padding of 10, edges at 100 and 200 become 87 and 213.
                oldRect.inset(-DisplayUtil.getSelectionPadding()-3, -DisplayUtil.getSelectionPadding()-3);
                newRect.inset(-DisplayUtil.getSelectionPadding()-3, -DisplayUtil.getSelectionPadding()-3);
                // Both areas are refreshed, so the region the annotation left and the region it
                // now covers are both redrawn.
                pageView.refresh(AnnotUtil.toRect(oldRect), true, false, null);
                pageView.refresh(AnnotUtil.toRect(newRect), true, false, null);
            }

            // This release balances the retain above.
            page.release();
        }
    }
}
