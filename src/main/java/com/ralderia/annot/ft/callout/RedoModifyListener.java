/*
 * Completion callback that reapplies a callout modification. On success it writes the newer values
 * held by the modify item onto the annotation found by name: color, opacity, font, boxes, points,
 * text, subject, author, border type and modified date. It then reports the change to the
 * annotation's page and marks the document modified. Finally it repaints both the previous and the
 * new bounding boxes, so that neither the old drawing nor the new one is left stale.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class RedoModifyListener implements DM_Event.EventListener {
    final CO_ModifyUndoItem undoItem;
    
    RedoModifyListener(CO_ModifyUndoItem m) {
        undoItem = m;
    }

    @Override
    public void onEvent(DM_Event source, boolean success, int errCode,
            DM_Page page) {
        if (success) {
            CO_Annot pAnnot = (CO_Annot) page.getAnnot(undoItem.mNM);
            pAnnot.setColor(undoItem.mColor);
            pAnnot.setOpacity(undoItem.mOpacity);
            pAnnot.setFont(undoItem.mFont);
            pAnnot.setFontSize(undoItem.mFontSize);
            // Builds a fresh DM_RectF from the edges of the item's box instead of passing the
            // item's own object.
            pAnnot.setBBox(new DM_RectF(undoItem.mBBox.left, undoItem.mBBox.top,
                    undoItem.mBBox.right, undoItem.mBBox.bottom));
            pAnnot.setAuthor(undoItem.mAuthor);
            pAnnot.setContents(undoItem.mContents);
            pAnnot.setTextBBox(undoItem.mTextBBox);
            pAnnot.setStartingPt(undoItem.mStartingPt);
            pAnnot.setSubject(undoItem.mSubject);
            pAnnot.setKneePt(undoItem.mKneePt);
            pAnnot.setEndingPt(undoItem.mEndingPt);
            pAnnot.setBorderType(undoItem.mBorderType);
            
            // The modified date comes from the item, so a redo restores the date of the original
            // change; undo uses the current date instead.
            pAnnot.setModifiedDate(undoItem.mModifiedDate);
            pAnnot.getPage().javaAnnotModified(pAnnot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            // Both rects start in PDF coordinates and are converted only when the page view
            // exists.
            RectF lastRc = undoItem.mLastBBox.toRectF();
            RectF itemRc = undoItem.mBBox.toRectF();
            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);
            
            if (pv != null) {
                pv.convertPdfRectToPageViewRect(lastRc);
                pv.convertPdfRectToPageViewRect(itemRc);

                // The negative inset grows each rect outward by the selection padding plus 3; for
                // example, a padding of 10 grows each side by 13, so the area around the box is
                // repainted too.
                float inset = -DisplayUtil.getSelectionPadding() - 3;
                lastRc.inset(inset, inset);
                itemRc.inset(inset, inset);
                pv.refresh(AnnotUtil.toRect(lastRc), true, false, null);
                pv.refresh(AnnotUtil.toRect(itemRc), true, false, null);
            }
        }
    }
}
