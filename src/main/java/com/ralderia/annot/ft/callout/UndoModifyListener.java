/*
 * Completion callback that reverts a callout modification. On success it writes the earlier values
 * held by the modify item, meaning the mLast fields and the old subject, back onto the annotation
 * found by name. It then reports the change to the annotation's page and marks the document
 * modified. Finally it repaints the areas of both the earlier and the later bounding boxes.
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

class UndoModifyListener implements DM_Event.EventListener{
    final CO_ModifyUndoItem undoItem;
    
    UndoModifyListener(CO_ModifyUndoItem m) {
        undoItem = m;
    }

    @Override
    public void onEvent(DM_Event source, boolean success, int errCode,
            DM_Page page) {
        if(success){
            CO_Annot annot = (CO_Annot) page.getAnnot(undoItem.mNM);

            annot.setColor(undoItem.mLastColor);
            annot.setOpacity(undoItem.mLastOpacity);
            
            annot.setFont(undoItem.mLastFont);
            annot.setFontSize(undoItem.mLastFontSize);
            // A new DM_RectF is built from the earlier box's edges rather than passing mLastBBox
            // itself.
            annot.setBBox(new DM_RectF(undoItem.mLastBBox.left, undoItem.mLastBBox.top,
                    undoItem.mLastBBox.right, undoItem.mLastBBox.bottom));
            // Author is set from mAuthor, the same field that redo uses, so undo and redo leave
            // the same author.
            annot.setAuthor(undoItem.mAuthor);
            annot.setContents(undoItem.mLastContent);
            annot.setTextBBox(undoItem.mLastTextBBox);
            annot.setStartingPt(undoItem.mLastStartingPt);
            annot.setKneePt(undoItem.mLastKneePt);
            annot.setEndingPt(undoItem.mLastEndingPt);
            annot.setBorderType(undoItem.mLastBorderType);
            annot.setSubject(undoItem.mOldSubject);
            
            // Unlike redo, the modified date becomes the current date rather than a value restored
            // from the item.
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);

            // After undo, mLastBBox is the box the annotation now has and mBBox is the one it has
            // left; both regions are repainted.
            RectF lastRc = undoItem.mLastBBox.toRectF();
            RectF moitRc = undoItem.mBBox.toRectF();
            PageView pv = AppContext.getInstance().getReaderContext().getDocView().getPageView(undoItem.mPageIndex);

            if (pv != null) {
                pv.convertPdfRectToPageViewRect(lastRc);
                pv.convertPdfRectToPageViewRect(moitRc);
                
                // The inset is negative, so each rect grows by the selection padding plus 3 on
                // every side before it is refreshed.
                float inset = -DisplayUtil.getSelectionPadding() - 3;
                lastRc.inset(inset, inset);
                moitRc.inset(inset, inset);
                pv.refresh(AnnotUtil.toRect(lastRc), true, false, null);
                pv.refresh(AnnotUtil.toRect(moitRc), true, false, null);
            }
        }
    }
}
