/*
 * Ends text editing of a callout when an event completes, but only if the handler's pending
 * annotation is no longer the document's current one. It then hides the keyboard, detaches the
 * edit text, stops the cursor callback and zeroes the handler's width, height and scroll offset.
 * The page may be scrolled back to the annotation's top-left corner once the page end is clear of
 * the keyboard. That happens only when the page is the last one or the page mode is 1, and the
 * page is the current one.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DismissEditorListener implements DM_Event.EventListener {
    final FreeTextCalloutHandler editor;
    final PageView pageView;
    final DM_Annot annot;

    DismissEditorListener(FreeTextCalloutHandler handler, PageView pageView, DM_Annot annot) {
        this.editor = handler;
        this.pageView = pageView;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        // While the pending annotation is still current, editing stays open and nothing here runs;
        // the event's success is not checked.
        if (this.editor.pendingAnnot != this.editor.reader.getDocView().getDocument().getCurrentAnnot()) {
            this.editor.pendingAnnot = null;
            KeyboardUtil.hideKeyboard(this.editor.editText);
            this.editor.reader.getMainFrame().getRootLayout().removeView(this.editor.editText);
            this.editor.isEditing = false;
            this.editor.textComposer.getCursorView().removeCallbacks((Runnable) this.editor.textComposer.getCursorView());
            // Zeroing the minimum width and line height makes the text box listener treat the next
            // nonzero size it reports as a change.
            this.editor.minWidth = 0.0f;
            this.editor.lineHeight = 0.0f;
            this.editor.scrollOffset.set(0.0f, 0.0f);
            this.editor.reader.getDocView().setBottomOffset(0);
            PageView pageView = this.pageView;
            if (pageView != null) {
                if (pageView.getPageIndex() == this.editor.reader.getDocView().getDocument().getPageCount() - 1 || this.editor.reader.getDocView().getReadingStatus().pageMode == 1) {
                    PageView pageView2 = this.pageView;
                    if (pageView2.getPageIndex() == this.editor.reader.getDocView().getCurrentPageIndex()) {
                        // The bottom-right corner in display coordinates shows how far down the
                        // screen the page ends.
                        PointF pointF = new PointF(pageView2.getPageViewWidth(), pageView2.getPageViewHeight());
                        this.editor.reader.getDocView().convertPageViewPtToDisplayViewPt(pageView2.getPageIndex(), pointF);
                        // Scroll back to the annotation when the page end is no longer covered by the keyboard.
                        if (this.editor.propertyBar.getPanel().getHeight() - (pointF.y - this.editor.textComposer.getKeyboardHeight()) > 0.0f) {
                            this.editor.reader.getDocView().setBottomOffset(0);
                            this.editor.textComposer.setKeyboardHeight(0);
                            // The scroll target is the box's left-top corner in PDF space,
                            // converted to page-view coordinates.
                            RectF bbox = this.annot.getBBox().toRectF();
                            PointF scrollPoint = new PointF(bbox.left, bbox.top);
                            this.editor.reader.getDocView().convertPdfPtToPageViewPt(pageView2.getPageIndex(), scrollPoint);
                            // getScrollPoint is evaluated twice with the same arguments, to take
                            // its x and its y separately.
                            this.editor.reader.getDocView().gotoPage(pageView2.getPageIndex(), this.editor.textComposer.getScrollPoint(this.pageView, scrollPoint.x, scrollPoint.y).x, this.editor.textComposer.getScrollPoint(this.pageView, scrollPoint.x, scrollPoint.y).y, false);
                        }
                    }
                }
            }
        }
    }
}
