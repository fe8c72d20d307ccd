/*
 * Finishes an asynchronous change to a callout. On success it optionally pushes the undo item.
 * When the given text is empty, it also copies every stored attribute from the undo item back onto
 * the annotation, stamps a new modified date, reports the change to the page and marks both the
 * document and the handler modified. The old and new boxes are then repainted together, and the
 * chained listener hears the outcome whether or not the event succeeded.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class ModifyAnnotListener implements DM_Event.EventListener {
    final FreeTextCalloutHandler editor;
    final boolean addUndo;
    final CO_ModifyUndoItem undoItem;
    final CO_Annot annot;
    final String text;
    final AppParams params;
    final DM_Event.EventListener nextListener;

    ModifyAnnotListener(FreeTextCalloutHandler handler, boolean addUndo, CO_ModifyUndoItem undoItem, CO_Annot annot, String str, AppParams appParams, DM_Event.EventListener nextListener) {
        this.editor = handler;
        this.addUndo = addUndo;
        this.undoItem = undoItem;
        this.annot = annot;
        this.text = str;
        this.params = appParams;
        this.nextListener = nextListener;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            if (this.addUndo) {
                this.editor.reader.getDocView().getDocument().addUndoItem(this.undoItem);
            }
            // The box is captured before any attribute is reset, so the repaint below covers both
            // where the callout was and where it ends up.
            RectF beforeBBox = this.annot.getBBox().toRectF();
            // Only an empty text string triggers the restore; any other text leaves the
            // annotation's attributes as they are.
            if (this.text.equals("")) {
                this.annot.setTextColor(this.undoItem.mColor);
                this.annot.setOpacity(this.undoItem.mOpacity);
                // The undo item's single opacity value sets both the fill opacity and the text
                // opacity.
                this.annot.setTextOpacity(this.undoItem.mOpacity);
                this.annot.setFont(this.undoItem.mFont);
                this.annot.setFontSize(this.undoItem.mFontSize);
                this.annot.setBBox(new DM_RectF(this.undoItem.mBBox));
                this.annot.setTextBBox(new DM_RectF(this.undoItem.mTextBBox));
                this.annot.setContents(this.undoItem.mContents);
                this.annot.setBorderType(this.undoItem.mBorderType);
                this.annot.setStartingPt(this.undoItem.mStartingPt);
                this.annot.setKneePt(this.undoItem.mKneePt);
                this.annot.setEndingPt(this.undoItem.mEndingPt);
                this.annot.setModifiedDate(AnnotUtil.getCurrentDate());
                // The page is notified only after every setter has run, so it sees the complete
                // new state.
                this.annot.getPage().javaAnnotModified(this.annot, this.params);
                this.editor.reader.getDocView().getDocument().setModified(true);
                this.editor.modified = true;
            }
            PageView pageView = this.editor.reader.getDocView().getPageView(this.annot.getPage().getPageIndex());
            // Repaint whenever the page is visible.
            if (pageView != null) {
                RectF invalid_rect = this.annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(invalid_rect);
                pageView.convertPdfRectToPageViewRect(beforeBBox);
                invalid_rect.union(beforeBBox);
                // E.g. an old box (50,50,100,100) and a new box (80,80,160,120) unite to
                // (50,50,160,120), which then grows by 40 on every side to (10,10,200,160).
                invalid_rect.inset(-40.0f, -40.0f);
                pageView.refresh(AnnotUtil.toRect(invalid_rect), true, false, null);
            }
        }
        if (this.nextListener != null) {
            this.nextListener.onEvent(event, success, progress, page);
        }
    }
}
