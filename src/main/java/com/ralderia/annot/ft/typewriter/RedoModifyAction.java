/*
 * Redoes an edit. The annotation named by the event's mNM is found on the page and overwritten
 * with the item's new color, opacity, font, size, box, author, subject, contents and modified
 * date, and then the page is notified. The old and new boxes are each padded and repainted
 * separately, so both the area the box left and the area it now covers are redrawn.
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

class RedoModifyAction implements DM_Event.EventListener {
    RedoModifyAction(TW_ModifyUndoItem item, TW_ModifyAnnotEvent event) {
        this.item = item;
        this.event = event;
    }

    @Override
    public void onEvent(DM_Event dmEvent, boolean success, int errorCode, DM_Page page) {
        if(success) {
            TW_Annot annot = (TW_Annot)page.getAnnot(this.event.mNM);
            // The single mColor sets both the box color and the text color.
            annot.setColor(this.item.mColor);
            annot.setTextColor(this.item.mColor);
            annot.setOpacity(this.item.mOpacity);
            annot.setFont(this.item.mFont);
            annot.setFontSize(this.item.mFontSize);
            // A new DM_RectF is built from the four edges, so the annotation does not share the
            // item's rectangle object.
            annot.setBBox(new DM_RectF(this.item.mBBox.left, this.item.mBBox.top, this.item.mBBox.right, this.item.mBBox.bottom));
            annot.setAuthor(this.item.mAuthor);
            annot.setSubject(item.mSubject);
            annot.setContents(this.item.mContents);
            annot.setModifiedDate(this.item.mModifiedDate);
            annot.getPage().javaAnnotModified(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            RectF lastRect = this.item.mLastBBox.toRectF();
            RectF currentRect = this.item.mBBox.toRectF();
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.item.mPageIndex);
            if(pageView != null) {
                pageView.convertPdfRectToPageViewRect(lastRect);
                pageView.convertPdfRectToPageViewRect(currentRect);
                // The padding is the selection padding plus 3 px; with a padding of 5, left 100
                // becomes 92 and right 300 becomes 308.
                lastRect.inset(-DisplayUtil.getSelectionPadding() - 3, -DisplayUtil.getSelectionPadding() - 3);
                currentRect.inset(-DisplayUtil.getSelectionPadding() - 3, -DisplayUtil.getSelectionPadding() - 3);
                pageView.refresh(AnnotUtil.rectRoundOut(lastRect), true, false, null);
                pageView.refresh(AnnotUtil.rectRoundOut(currentRect), true, false, null);
            }
        }

    }

    final TW_ModifyUndoItem item;
    final TW_ModifyAnnotEvent event;
}
