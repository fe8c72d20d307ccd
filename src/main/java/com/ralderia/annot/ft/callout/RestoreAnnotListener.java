/*
 * Recreates a deleted callout on its page once the page event succeeds. Geometry, colour, font,
 * border type, name, text, author, opacity, subject and modified date come from the delete undo
 * item, and further properties come from the paired add item. The annotation is then added to the
 * page, the document is marked modified and the annotation's area is repainted. No undo item is
 * pushed here, and a failed event does nothing.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RestoreAnnotListener implements DM_Event.EventListener {
    final CO_DelUndoItem delItem;
    final CO_AddUndoItem addItem;

    RestoreAnnotListener(CO_DelUndoItem delItem, CO_AddUndoItem addItem) {
        this.delItem = delItem;
        this.addItem = addItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            CO_Annot annot = new CO_Annot(page, "FreeTextCallout", this.delItem.mBBox, this.delItem.mColor, this.delItem.mFont, this.delItem.mFontSize, this.delItem.mStartingPt, this.delItem.mKneePt, this.delItem.mEndingPt, this.delItem.mTextBBox, this.delItem.mBorderType);
            // Applied right after construction and before the delete item's name, contents and
            // other fields, so those later setters win wherever they overlap.
            annot.setProperties(this.addItem, false);
            annot.setNM(this.delItem.mNM);
            annot.setContents(this.delItem.mContents);
            annot.setAuthor(this.delItem.mAuthor);
            annot.setOpacity(this.delItem.mOpacity);
            annot.setSubject(this.delItem.mSubject);
            annot.setModifiedDate(this.delItem.mModifiedDate);
            // Flags are set only when some were stored; otherwise the new annotation keeps the
            // flags it was constructed with.
            if (this.delItem.mFlags != null) {
                annot.setFlags(this.delItem.mFlags);
            }
            page.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            // The reader context is reached through the app-wide singleton, since this listener
            // holds no handler.
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.delItem.mPageIndex);
            if (pageView != null) {
                RectF invalidRect = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(invalidRect);
                pageView.refresh(AnnotUtil.toRect(invalidRect), true, false, null);
            }
        }
    }
}
