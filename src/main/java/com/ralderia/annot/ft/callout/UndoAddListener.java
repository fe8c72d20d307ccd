/*
 * Recreates a callout from a single add undo item once the page event succeeds. The item supplies
 * geometry, style, border type, properties, name, text, author, opacity, subject, modified date
 * and, when present, flags. The annotation is added to the page, the document is marked modified
 * and the box is repainted through the shared reader context. No undo item is pushed, and a failed
 * event leaves the page unchanged.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoAddListener implements DM_Event.EventListener {
    final CO_AddUndoItem undoItem;

    UndoAddListener(CO_AddUndoItem item) {
        this.undoItem = item;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            CO_Annot annot = new CO_Annot(page, "FreeTextCallout", this.undoItem.mBBox, this.undoItem.mColor, this.undoItem.mFont, this.undoItem.mFontSize, this.undoItem.mStartingPt, this.undoItem.mKneePt, this.undoItem.mEndingPt, this.undoItem.mTextBBox, this.undoItem.mBorderType);
            // setProperties runs before the explicit setters, so the item's name, contents,
            // author, opacity, subject and date are applied on top of it.
            annot.setProperties(this.undoItem, false);
            annot.setNM(this.undoItem.mNM);
            annot.setContents(this.undoItem.mContents);
            annot.setAuthor(this.undoItem.mAuthor);
            annot.setOpacity(this.undoItem.mOpacity);
            annot.setSubject(this.undoItem.mSubject);
            annot.setModifiedDate(this.undoItem.mModifiedDate);
            if (this.undoItem.mFlags != null) {
                annot.setFlags(this.undoItem.mFlags);
            }
            page.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            // The page view is looked up by the stored page index; when none is laid out, the
            // annotation is still added but nothing is repainted.
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.undoItem.mPageIndex);
            if (pageView != null) {
                RectF invalidRect = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(invalidRect);
                pageView.refresh(AnnotUtil.toRect(invalidRect), true, false, null);
            }
        }
    }
}
