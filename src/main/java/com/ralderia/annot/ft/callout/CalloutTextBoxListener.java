/*
 * Feeds changes from the on-screen text box back into the callout handler and the annotation being
 * edited. Edit-point moves are converted to PDF coordinates and stored as the handler's scroll
 * offset, width changes are recorded, and selection changes are clamped and applied to the edit
 * text. When a new text height exceeds the text box, the text box is stretched and the three
 * callout points are re-routed around it. The whole box then becomes the union of the line and the
 * text, and the enlarged area is repainted.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.log.CalloutGeometry;
import com.ralderia.annot.ft.log.TextBox;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;

class CalloutTextBoxListener implements TextBox.TextBoxListener {
    final FreeTextCalloutHandler editor;
    final DM_Annot annot;

    CalloutTextBoxListener(FreeTextCalloutHandler handler, DM_Annot annot) {
        this.editor = handler;
        this.annot = annot;
    }

    @Override
    public void onEditPointChanged(float x, float y) {
        PageView pageView = this.editor.reader.getDocView().getPageView(this.annot.getPage().getPageIndex());
        // Without a page view there is no mapping to PDF coordinates, so the previous scroll
        // offset is kept.
        if (pageView == null) {
            return;
        }
        PointF point = new PointF(x, y);
        pageView.convertPageViewPtToPdfPt(point);
        this.editor.scrollOffset.set(point.x, point.y);
    }

    @Override
    public void onWidthChanged(float width) {
        if (this.editor.minWidth != width) {
            this.editor.minWidth = width;
        }
    }

    @Override
    public void onHeightChanged(float height) {
        // Only a changed height does any work; repeating the same height leaves the annotation
        // untouched.
        if (this.editor.lineHeight != height) {
            this.editor.lineHeight = height;
            // The text box is read in PDF space and converted to page-view pixels so it can be
            // compared with the line height, which is in view space.
            RectF textRect = ((CO_Annot) this.annot).getTextBBox().toRectF();
            this.editor.reader.getDocView().convertPdfRectToPageViewRect(this.annot.getPage().getPageIndex(), textRect);
            PageView pageView = this.editor.reader.getDocView().getPageView(this.annot.getPage().getPageIndex());
            // Grow the text box and re-route the callout line when the text no longer fits.
            if (pageView != null && this.editor.lineHeight > textRect.height()) {
                // The three points are converted to page-view coordinates so they share one space
                // with the text rectangle while they are adjusted.
                DM_PointF startDMPointF = ((CO_Annot) this.annot).getStartingPt();
                DM_PointF kneeDMPointF = ((CO_Annot) this.annot).getKneePt();
                DM_PointF endDMPointF = ((CO_Annot) this.annot).getEndingPt();
                pageView.convertPdfPtToPageViewPt(startDMPointF);
                pageView.convertPdfPtToPageViewPt(kneeDMPointF);
                pageView.convertPdfPtToPageViewPt(endDMPointF);
                // Only the bottom edge moves: e.g. a rect with top 100 and line height 48 gets
                // bottom 148, with left, top and right unchanged.
                textRect.set(textRect.left, textRect.top, textRect.right, textRect.top + this.editor.lineHeight);
                CalloutGeometry.adjustCalloutPoints(this.editor.reader.getDocView(), this.annot.getPage().getPageIndex(), textRect, startDMPointF, kneeDMPointF, endDMPointF);
                // The overall box is the bounding box of the two line segments, united with the
                // new text rect.
                RectF returnRect = CalloutGeometry.getLineRect(startDMPointF.x, startDMPointF.y, kneeDMPointF.x, kneeDMPointF.y, endDMPointF.x, endDMPointF.y);
                returnRect.union(textRect);
                // View-space copies are taken before the in-place conversions back to PDF:
                // textRect2 for the repaint and rect1 for the property bar.
                RectF textRect2 = new RectF(returnRect);
                RectF rect1 = new RectF(textRect);
                // All values are converted back to PDF space before they are stored on the
                // annotation.
                pageView.convertPageViewPtToPdfPt(startDMPointF);
                pageView.convertPageViewPtToPdfPt(kneeDMPointF);
                pageView.convertPageViewPtToPdfPt(endDMPointF);
                pageView.convertPageViewRectToPdfRect(textRect);
                pageView.convertPageViewRectToPdfRect(returnRect);
                ((CO_Annot) this.annot).setStartingPt(startDMPointF);
                ((CO_Annot) this.annot).setKneePt(kneeDMPointF);
                ((CO_Annot) this.annot).setEndingPt(endDMPointF);
                ((CO_Annot) this.annot).setTextBBox(AnnotUtil.toDmRectF(textRect));
                this.annot.setBBox(AnnotUtil.toDmRectF(returnRect));
                // The repaint area is widened on every side by the touch slop plus the handle
                // size, so the area around the box is redrawn too.
                textRect2.inset(((float) (-this.editor.touchSlop)) - this.editor.handleSize, ((float) (-this.editor.touchSlop)) - this.editor.handleSize);
                pageView.refresh(AnnotUtil.toRect(textRect2));
                if (this.editor.propertyBar.isShowing()) {
                    this.editor.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), rect1);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int index) {
        // An index at or past the end is clamped to the text length. E.g. with 5 characters, index
        // 7 becomes 5 and sets selectingForward, while index 3 is kept and clears it.
        if (index >= this.editor.editText.getText().length()) {
            index = this.editor.editText.getText().length();
            this.editor.selectingForward = true;
        } else {
            this.editor.selectingForward = false;
        }
        this.editor.editText.setSelection(index);
    }
}
