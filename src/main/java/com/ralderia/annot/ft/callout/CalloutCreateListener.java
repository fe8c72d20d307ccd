/*
 * Finishes creating a new callout once the page event succeeds. It builds the annotation from the
 * geometry, font and name held in the undo item plus colour, opacity and pending text taken from
 * the tool, adds it to the page, marks the document modified and pushes the undo item. If the page
 * is visible, the tool keeps the annotation as pending and cleanup is handed to a dismiss listener
 * that runs after the refresh; otherwise the tool's editing state is reset here at once. A failed
 * event changes nothing.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.RectF;

import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.DisplayUtil;
import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CalloutCreateListener implements DM_Event.EventListener {
    final CalloutTool tool;
    final DM_Page page;
    final CO_AddUndoItem undoItem;
    final RectF rect;

    CalloutCreateListener(CalloutTool tool, DM_Page page, CO_AddUndoItem item, RectF rect) {
        this.tool = tool;
        this.page = page;
        this.undoItem = item;
        this.rect = rect;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        if (success) {
            // The box, font, size, text box and the three line points are read from the undo item,
            // the same object pushed onto the undo stack below, so the stored item and the created
            // annotation share one set of values.
            CO_Annot annot = new CO_Annot(this.page, "FreeTextCallout", this.undoItem.mBBox, AnnotUtil.convertColor(this.tool.popupMenu), this.undoItem.mFont, this.undoItem.mFontSize, this.undoItem.mStartingPt, this.undoItem.mKneePt, this.undoItem.mEndingPt, this.undoItem.mTextBBox, this.tool.colorWithOpacity);
            annot.setProperties(this.undoItem, false);
            annot.setNM(this.undoItem.mNM);
            annot.setAuthor(DisplayUtil.getAuthor(this.tool.reader.getDocView().getDocument()));
            annot.setOpacity(this.tool.menuItems);
            // The creation and modified dates both take the current time, through two separate
            // calls.
            annot.setCreationDate(AnnotUtil.getCurrentDate());
            annot.setModifiedDate(AnnotUtil.getCurrentDate());
            annot.setContents(this.tool.pendingContents);
            annot.setFlags(4);
            annot.setSubject("Callout");
            this.page.addJavaAnnot(annot, null);
            this.tool.reader.getDocView().getDocument().setModified(true);
            this.tool.reader.getDocView().getDocument().addUndoItem(this.undoItem);
            PageView pageView = this.tool.reader.getDocView().getPageView(this.undoItem.mPageIndex);
            if (pageView != null) {
                // Set before the refresh so that the dismiss listener can compare it with the
                // annotation it was given and clear it afterwards.
                this.tool.pendingAnnot = annot;
                pageView.refresh(AnnotUtil.toRect(this.rect), true, false, new CalloutDismissListener(this, annot, pageView));
                return;
            }
            // The page is not on screen: reset the editing state right away.
            this.tool.pendingContents = "";
            this.tool.origin.set(0.0f, 0.0f);
            this.tool.pressPoint.set(0.0f, 0.0f);
            this.tool.activeIndex = -1;
            this.tool.pressX = 0.0f;
            this.tool.pressY = 0.0f;
            // Hides the keyboard while the editor is still attached, then removes the editor from
            // the root layout and drops the reference, which ends the editing session.
            KeyboardUtil.hideKeyboard(this.tool.editor);
            this.tool.reader.getMainFrame().getRootLayout().removeView(this.tool.editor);
            this.tool.editor = null;
            this.tool.pressX = 0.0f;
            this.tool.pressY = 0.0f;
            this.tool.isEditing = false;
            this.tool.paint.getCursorView().removeCallbacks((Runnable) this.tool.paint.getCursorView());
            // Resets the document view's bottom offset and the stored keyboard height to zero.
            this.tool.reader.getDocView().setBottomOffset(0);
            this.tool.paint.setKeyboardHeight(0);
        }
    }
}
