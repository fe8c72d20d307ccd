/*
 * Finishes undoing a delete. Once the event succeeds it builds a new Square or Circle annotation
 * and applies properties from the add item. It then sets the core attributes from the delete
 * record, adds the annotation to the page, marks the document modified and repaints its box.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UndoDeleteCallback implements DM_Event.EventListener {
    final CIR_DeleteUndoItem deleteItem;
    final CIR_AddUndoItem addItem;
    final String creationDate;

    UndoDeleteCallback(CIR_DeleteUndoItem deleteItem, CIR_AddUndoItem addItem, String creationDate) {
        this.deleteItem = deleteItem;
        this.addItem = addItem;
        this.creationDate = creationDate;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (!success) {
            return;
        }
        page.retain();
        DM_Annot annot;
        // The shape type follows the delete record's intent: 113 gives Square, anything else gives
        // Circle.
        if (deleteItem.mIntent == 113) {
            annot = new CIR_SQAnnot(page);
        } else {
            annot = new CIR_CIRAnnot(page);
        }
        // setProperties runs first, so the explicit setters below win for any attribute both of
        // them touch.
        annot.setProperties(addItem, false);
        annot.setBBox(deleteItem.mBBox);
        annot.setColor(deleteItem.mColor);
        annot.setLineWidth(deleteItem.mLineWidth);
        annot.setNM(deleteItem.mNM);
        annot.setAuthor(deleteItem.mAuthor);
        annot.setOpacity(deleteItem.mOpacity);
        // The creation date comes from the value captured in undo(), not from the delete record.
        annot.setCreationDate(creationDate);
        annot.setModifiedDate(deleteItem.mModifiedDate);
        annot.setFlags(deleteItem.mFlags);
        annot.setContents(deleteItem.mContents);
        annot.setSubject(deleteItem.mSubject);
        page.addJavaAnnot(annot, null);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(deleteItem.mPageIndex);
        if (pageView != null) {
            RectF rect = AnnotUtil.toRectF(annot.getBBox());
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.refresh(AnnotUtil.toRect(rect), true,
                    false, null);
        }
        // This pairs with the retain after the success check, so a failed event releases nothing.
        page.release();
    }
}
