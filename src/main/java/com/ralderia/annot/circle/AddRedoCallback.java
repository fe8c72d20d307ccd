/*
 * Rebuilds a circle or square annotation from an add undo item when that add is redone. Once the
 * event succeeds it creates the annotation, copies each stored attribute onto it, adds it to the
 * page, marks the document modified and repaints its box. On failure nothing is done and the page
 * is not retained.
 */
package com.ralderia.annot.circle;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AddRedoCallback implements DM_Event.EventListener {
    final CIR_AddUndoItem item;
    final String creationDate;

    AddRedoCallback(CIR_AddUndoItem item, String creationDate) {
        this.item = item;
        this.creationDate = creationDate;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page page) {
        if (!success) {
            return;
        }
        // The retain here pairs with the release at the end; the early return above comes before
        // it, so that path needs no release.
        page.retain();
        DM_Annot annot;
        // Intent 113 builds a Square annotation; any other value falls back to Circle, matching
        // the handler naming in CIR_UndoItem.
        if (item.mIntent == 113) {
            annot = new CIR_SQAnnot(page);
        } else {
            annot = new CIR_CIRAnnot(page);
        }
        annot.setProperties(item, false);
        annot.setAuthor(item.mAuthor);
        annot.setOpacity(item.mOpacity);
        annot.setNM(item.mNM);
        annot.setModifiedDate(item.mModifiedDate);
        // The creation date is the one captured in redo() before the event was sent, not read from
        // the item again here.
        annot.setCreationDate(creationDate);
        annot.setBBox(item.mBBox);
        annot.setColor(item.mColor);
        annot.setLineWidth(item.mLineWidth);
        annot.setFlags(item.mFlags);
        annot.setContents(item.mContents);
        annot.setSubject(item.mSubject);

        // No params are passed, unlike the first add in AddCallback.
        page.addJavaAnnot(annot, null);
        AppContext.getInstance().getReaderContext().getDocView().getDocument().setModified(true);
        PageView pageView = AppContext.getInstance().getReaderContext().getDocView().getPageView(item.mPageIndex);
        if (pageView != null) {
            RectF rect = AnnotUtil.toRectF(annot.getBBox());
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.refresh(AnnotUtil.toRect(rect), true,
                    false, null);
        }
        page.release();
    }
}
