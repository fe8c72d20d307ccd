/*
 * Redoes a typewriter add. On a successful page event it builds a new annotation with the
 * "FreeTextTypewriter" intent from the values saved in addItem. It attaches the annotation to the
 * page, marks the document modified and repaints its box. Unlike the first add, it pushes no undo
 * item and calls no callback.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RedoAddAction implements DM_Event.EventListener {
    RedoAddAction(TW_AddUndoItem addItem) {
        this.addItem = addItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (success) {
            // The remaining metadata is copied field by field after construction. This includes
            // mNM, so the rebuilt annotation keeps the name that the undo steps use to look it up.
            TW_Annot annot = new TW_Annot(page, "FreeTextTypewriter", this.addItem.mBBox, this.addItem.mBoxColor, this.addItem.mColor, this.addItem.mFont, this.addItem.mFontSize);
            annot.setProperties(this.addItem, false);
            annot.setNM(this.addItem.mNM);
            annot.setContents(this.addItem.mContents);
            annot.setAuthor(this.addItem.mAuthor);
            annot.setOpacity(this.addItem.mOpacity);
            annot.setSubject(this.addItem.mSubject);
            annot.setModifiedDate(this.addItem.mModifiedDate);
            annot.setCreationDate(this.addItem.mCreationDate);
            // When no flags were saved, the constructor's default flags stay.
            if (this.addItem.mFlags != null) {
                annot.setFlags(this.addItem.mFlags);
            }

            page.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(this.addItem.mPageIndex);
            if (pageView != null) {
                RectF rect = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(rect);
                pageView.refresh(AnnotUtil.rectRoundOut(rect), true, false, null);
            }
        }

    }

    final TW_AddUndoItem addItem;
}
