/*
 * Undoes an edit by writing the previous values saved in lastItem back onto the annotation named
 * by currentItem.mNM. It then notifies the page and marks the document modified. Both the restored
 * box and the box being left behind are repainted, each padded by the selection padding plus 3 px.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class UndoModifyAction implements DM_Event.EventListener {
    UndoModifyAction(TW_ModifyUndoItem lastItem, TW_ModifyUndoItem currentItem) {
        this.lastItem = lastItem;
        this.currentItem = currentItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if(success) {
            TW_Annot annot = (TW_Annot)page.getAnnot(this.currentItem.mNM);
            // As in RedoModifyAction, the previous color sets both the box color and the text
            // color.
            annot.setColor(this.lastItem.mLastColor);
            annot.setTextColor(this.lastItem.mLastColor);
            annot.setOpacity(this.lastItem.mLastOpacity);
            annot.setFont(this.lastItem.mLastFont);
            annot.setFontSize(this.lastItem.mLastFontSize);
            annot.setBBox(new DM_RectF(this.lastItem.mLastBBox.left, this.lastItem.mLastBBox.top, this.lastItem.mLastBBox.right, this.lastItem.mLastBBox.bottom));
            // Author and modified date come from the plain fields of lastItem, while contents and
            // subject come from mLastContent and mOldSubject.
            annot.setAuthor(this.lastItem.mAuthor);
            annot.setContents(this.lastItem.mLastContent);
            annot.setSubject(this.lastItem.mOldSubject);
            annot.setModifiedDate(this.lastItem.mModifiedDate);
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            RectF lastRect = this.lastItem.mLastBBox.toRectF();
            // mBBox is the box that the edit produced, so repainting it clears the area where the
            // annotation sat before the undo.
            RectF currentRect = this.lastItem.mBBox.toRectF();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.lastItem.mPageIndex);
            if(pageView != null) {
                pageView.convertPdfRectToPageViewRect(lastRect);
                pageView.convertPdfRectToPageViewRect(currentRect);
                // Example: with a selection padding of 5, each box grows by 8 px on every side.
                lastRect.inset(-DisplayUtil.getSelectionPadding() - 3, -DisplayUtil.getSelectionPadding() - 3);
                currentRect.inset(-DisplayUtil.getSelectionPadding() - 3, -DisplayUtil.getSelectionPadding() - 3);
                pageView.refresh(AnnotUtil.rectRoundOut(lastRect), true, false, null);
                pageView.refresh(AnnotUtil.rectRoundOut(currentRect), true, false, null);
            }
        }

    }

    final TW_ModifyUndoItem lastItem;
    final TW_ModifyUndoItem currentItem;
}
