/*
 * Tears down in-place editing after a page event, but only when the handler's pendingAnnot is no
 * longer the document's current annotation. It hides the keyboard, detaches the edit field and
 * stops the cursor runnable. It then sets the size offsets, the text offset and the bottom offset
 * to zero. Finally it may scroll so the annotation's top-left corner is back in view.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class TypewriterDeselectAction implements DM_Event.EventListener {
    TypewriterDeselectAction(TypewriterHandler typewriter, PageView pageView, DM_Annot annot) {
        this.typewriter = typewriter;
        this.pageView = pageView;
        this.annot = annot;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int errorCode, DM_Page dmPage) {
        if(this.typewriter.pendingAnnot != this.typewriter.reader.getDocView().getDocument().getCurrentAnnot()) {
            this.typewriter.pendingAnnot = null;
            KeyboardUtil.hideKeyboard(this.typewriter.editText);
            this.typewriter.reader.getMainFrame().getRootLayout().removeView(this.typewriter.editText);
            this.typewriter.handlesHidden = false;
            // Cancels the cursor view's pending self-post, which TypewriterPropertyListener
            // schedules with a 500 ms delay.
            this.typewriter.composer.getCursorView().removeCallbacks((Runnable)this.typewriter.composer.getCursorView());
            this.typewriter.widthOffset = 0.0F;
            this.typewriter.heightOffset = 0.0F;
            this.typewriter.textOffset.set(0.0F, 0.0F);
            this.typewriter.reader.getDocView().setBottomOffset(0);
            // Scrolling is considered only for the visible current page, and only when that page
            // is the last one or the reading pageMode is 1.
            if(this.pageView != null && (this.pageView.getPageIndex() == this.typewriter.reader.getDocView().getDocument().getPageCount() - 1 || this.typewriter.reader.getDocView().getReadingStatus().pageMode == 1) && this.pageView.getPageIndex() == this.typewriter.reader.getDocView().getCurrentPageIndex()) {
                PointF pageCorner = new PointF(this.pageView.getPageViewWidth(), this.pageView.getPageViewHeight());
                this.typewriter.reader.getDocView().convertPageViewPtToDisplayViewPt(this.pageView.getPageIndex(), pageCorner);
                // Example: a screen height of 1920, a page corner at y 2000 and a keyboard height
                // of 800 give 1920 - 1200 = 720, so the branch runs; a corner at y 3000 gives
                // -280, and nothing scrolls.
                float remaining = this.typewriter.app.getAppDisplay().getScreenHeight() - (pageCorner.y - this.typewriter.composer.getKeyboardHeight());
                if(remaining > 0.0F) {
                    this.typewriter.reader.getDocView().setBottomOffset(0);
                    this.typewriter.composer.setKeyboardHeight(0);
                    RectF bboxRect = this.annot.getBBox().toRectF();
                    this.pageView.convertPdfRectToPageViewRect(bboxRect);
                    PointF topLeft = new PointF(bboxRect.left, bboxRect.top);
                    // getScrollPoint is called twice with the same arguments, once to get x and
                    // once to get y.
                    this.typewriter.reader.getDocView().gotoPage(this.pageView.getPageIndex(), this.typewriter.composer.getScrollPoint(this.pageView, topLeft.x, topLeft.y).x, this.typewriter.composer.getScrollPoint(this.pageView, topLeft.x, topLeft.y).y, false);
                }
            }
        }

    }

    final TypewriterHandler typewriter;
    final PageView pageView;
    final DM_Annot annot;
}
