/*
 * Undoes a delete by building a new typewriter annotation from delItem's saved box, colors, font,
 * name, contents, author, opacity, subject, modified date and flags, with addItem supplying the
 * extra properties. The annotation is then added to the page, the document is marked modified and
 * its box is repainted.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoRemoveAction implements DM_Event.EventListener {
    UndoRemoveAction(TW_DelUndoItem delItem, TW_AddUndoItem addItem) {
        this.delItem = delItem;
        this.addItem = addItem;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if(success) {
            TW_Annot annot = new TW_Annot(page, "FreeTextTypewriter", delItem.mBBox, delItem.mBoxColor, delItem.mColor, delItem.mFont, delItem.mFontSize);
            // The properties come from addItem, while every other value comes from delItem.
            annot.setProperties(addItem,false);
            // Restoring mNM keeps the name that later undo and redo steps use to look the
            // annotation up.
            annot.setNM(delItem.mNM);
            annot.setContents(delItem.mContents);
            annot.setAuthor(delItem.mAuthor);
            annot.setOpacity(delItem.mOpacity);
            annot.setSubject(delItem.mSubject);
            annot.setModifiedDate(delItem.mModifiedDate);
            // Without saved flags, the constructor's default flags stay.
            if(delItem.mFlags != null) {
                annot.setFlags(delItem.mFlags);
            }

            page.addJavaAnnot(annot, null);
            AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
            PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(delItem.mPageIndex);
            if(pageView != null) {
                RectF rect = AnnotUtil.toRectF(annot.getBBox());
                pageView.convertPdfRectToPageViewRect(rect);
                pageView.refresh(AnnotUtil.rectRoundOut(rect), true, false, null);
            }
        }

    }

    final TW_DelUndoItem delItem;
    final TW_AddUndoItem addItem;
}
