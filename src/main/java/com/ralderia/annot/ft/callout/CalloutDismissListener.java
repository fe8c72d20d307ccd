/*
 * Runs after the page refresh that follows creating a callout, and closes out the creation step.
 * It clears the tool's pending annotation if that is still this one. It then either keeps the
 * editor with emptied text, or tears the editor down and may scroll the page back to the anchor
 * point. On both paths the pending text, press points and active index are reset, and the dismiss
 * callback is notified last when the tool is in new mode.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CalloutDismissListener implements DM_Event.EventListener {
    final CalloutCreateListener createListener;
    final CO_Annot annot;
    final PageView pageView;

    CalloutDismissListener(CalloutCreateListener createListener, CO_Annot annot, PageView pageView) {
        this.createListener = createListener;
        this.annot = annot;
        this.pageView = pageView;
    }

    @Override
    public void onEvent(DM_Event event, boolean success, int progress, DM_Page page) {
        // An identity check: the pending reference is cleared only if no other annotation has
        // replaced it in the meantime.
        if (this.createListener.tool.pendingAnnot == this.annot) {
            this.createListener.tool.pendingAnnot = null;
        }
        // With both flags set, the editor view stays attached and the keyboard stays up; only its
        // text is emptied.
        if (this.createListener.tool.isNew && this.createListener.tool.keepEditor) {
            this.createListener.tool.editor.setText("");
        } else {
            KeyboardUtil.hideKeyboard(this.createListener.tool.editor);
            this.createListener.tool.reader.getMainFrame().getRootLayout().removeView(this.createListener.tool.editor);
            this.createListener.tool.editor = null;
            this.createListener.tool.isEditing = false;
            this.createListener.tool.paint.getCursorView().removeCallbacks((Runnable) this.createListener.tool.paint.getCursorView());
            this.createListener.tool.reader.getDocView().setBottomOffset(0);
            PageView pageView = this.pageView;
            if (pageView != null) {
                // The scroll correction applies only when this is the last page or the reading
                // status's page mode equals 1, and only when it is also the current page.
                if (pageView.getPageIndex() == this.createListener.tool.reader.getDocView().getDocument().getPageCount() - 1 || this.createListener.tool.reader.getDocView().getReadingStatus().pageMode == 1) {
                    PageView pageView2 = this.pageView;
                    if (pageView2.getPageIndex() == this.createListener.tool.reader.getDocView().getCurrentPageIndex()) {
                        // The page view's bottom-right corner, converted to display coordinates,
                        // gives how far down the screen the page ends.
                        PointF pointF = new PointF(pageView2.getPageViewWidth(), pageView2.getPageViewHeight());
                        this.createListener.tool.reader.getDocView().convertPageViewPtToDisplayViewPt(pageView2.getPageIndex(), pointF);
                        // Scroll back to the anchor when the page end is no longer covered by the keyboard.
                        if (this.createListener.tool.propertyBar.getPanel().getHeight() - (pointF.y - this.createListener.tool.paint.getKeyboardHeight()) > 0.0f) {
                            // The offset and the stored keyboard height are zeroed before the
                            // scroll target is computed.
                            this.createListener.tool.reader.getDocView().setBottomOffset(0);
                            this.createListener.tool.paint.setKeyboardHeight(0);
                            // The anchor is kept in PDF coordinates and copied here, so the
                            // in-place conversion below leaves the tool's field unchanged.
                            PointF point2 = new PointF(this.createListener.tool.anchorPoint.x, this.createListener.tool.anchorPoint.y);
                            this.createListener.tool.reader.getDocView().convertPdfPtToPageViewPt(pageView2.getPageIndex(), point2);
                            // getScrollPoint is called twice with the same input, once to take x
                            // and once to take y.
                            this.createListener.tool.reader.getDocView().gotoPage(pageView2.getPageIndex(), this.createListener.tool.paint.getScrollPoint(pageView2, point2.x, point2.y).x, this.createListener.tool.paint.getScrollPoint(pageView2, point2.x, point2.y).y, false);
                        }
                    }
                }
            }
        }
        // These resets run on both branches, so after this listener the tool holds no pending
        // text, press position or active index.
        this.createListener.tool.pendingContents = "";
        this.createListener.tool.origin.set(0.0f, 0.0f);
        this.createListener.tool.pressPoint.set(0.0f, 0.0f);
        this.createListener.tool.activeIndex = -1;
        this.createListener.tool.pressX = 0.0f;
        this.createListener.tool.pressY = 0.0f;
        // The callback fires only in new mode and only after all state is reset, so whatever it
        // triggers sees a cleared tool.
        if (this.createListener.tool.isNew && this.createListener.tool.dismissCallback != null) {
            this.createListener.tool.dismissCallback.onDismiss();
        }
    }
}
