/*
 * Keeps the annotation's box in step with the text box during editing. A width or height change
 * rewrites the right or bottom edge in page-view space, stores the result back as the PDF box, and
 * invalidates the area around it. Selection changes are clamped to the length of the edit text.
 * Edit point changes are saved on the handler as a text offset in PDF space.
 */
package com.ralderia.annot.ft.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.log.TextBox;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

class TypewriterSizeListener implements TextBox.TextBoxListener {
    TypewriterSizeListener(TypewriterHandler typewriter, DM_Annot annot) {
        this.typewriter = typewriter;
        this.annot = annot;
    }

    @Override
    public void onWidthChanged(float windowWidth) {
        // A repeated report of the same width does nothing, so the box is not rewritten or
        // repainted.
        if(typewriter.widthOffset != windowWidth) {
            typewriter.widthOffset = windowWidth;
            // Only annotations with the typewriter intent are resized, and only in editing mode,
            // where handlesHidden is true.
            if(annot.getIntent().equals("FreeTextTypewriter") && typewriter.handlesHidden) {
                RectF rect = ((TW_Annot)annot).getBBox().toRectF();
                typewriter.reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rect);
                PageView pageView = typewriter.reader.getDocView().getPageView(annot.getPage().getPageIndex());
                if(pageView != null) {
                    // Left, top and bottom stay; the right edge becomes left plus the new width,
                    // so left 100 and width 250 give right 350.
                    rect.set(rect.left, rect.top, rect.left + typewriter.widthOffset, rect.bottom);
                    // Copied before the conversion, because the conversion turns rect into PDF
                    // space in place while the repaint needs page-view coordinates.
                    RectF dirtyRect = new RectF(rect);
                    pageView.convertPageViewRectToPdfRect(rect);
                    ((TW_Annot)annot).setBBox(AnnotUtil.toDmRectF(rect));
                    // Grows the area by borderPadding plus padding on each side, so the border is
                    // repainted as well.
                    dirtyRect.inset(-typewriter.borderPadding - typewriter.padding, -typewriter.borderPadding - typewriter.padding);
                    pageView.invalidate(AnnotUtil.rectRoundOut(dirtyRect));
                    if(typewriter.propertyPanel.isShowing()) {
                        typewriter.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), dirtyRect);
                    }

                }
            }
        }
    }

    @Override
    public void onHeightChanged(float windowHeight) {
        // fontSizeChanged lets one height update through even outside editing mode; the flag is
        // cleared at once, even when the height turns out to be unchanged.
        if(typewriter.handlesHidden || typewriter.fontSizeChanged) {
            typewriter.fontSizeChanged = false;
            if(typewriter.heightOffset != windowHeight) {
                typewriter.heightOffset = windowHeight;
                RectF rect = ((TW_Annot)annot).getBBox().toRectF();
                typewriter.reader.getDocView().convertPdfRectToPageViewRect(annot.getPage().getPageIndex(), rect);
                PageView pageView = typewriter.reader.getDocView().getPageView(annot.getPage().getPageIndex());
                if(pageView != null) {
                    // The top stays and the bottom becomes top plus the new height.
                    rect.set(rect.left, rect.top, rect.right, rect.top + typewriter.heightOffset);
                    RectF dirtyRect = new RectF(rect);
                    pageView.convertPageViewRectToPdfRect(rect);
                    ((TW_Annot)annot).setBBox(AnnotUtil.toDmRectF(rect));
                    dirtyRect.inset(-typewriter.borderPadding - typewriter.padding, -typewriter.borderPadding - typewriter.padding);
                    pageView.invalidate(AnnotUtil.rectRoundOut(dirtyRect));
                    if(typewriter.propertyPanel.isShowing()) {
                        typewriter.reader.getDocView().convertPageViewRectToDisplayViewRect(pageView.getPageIndex(), dirtyRect);
                    }

                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int selectionIndex) {
        System.err.println("selectindex  " + selectionIndex);
        // Example: with 5 characters, index 7 is clamped to 5 and sets selectionPastEnd; index 5
        // also sets it; index 3 clears it.
        if(selectionIndex >= typewriter.editText.getText().length()) {
            selectionIndex = typewriter.editText.getText().length();
            typewriter.selectionPastEnd = true;
        } else {
            typewriter.selectionPastEnd = false;
        }

        typewriter.editText.setSelection(selectionIndex);
    }

    @Override
    public void onEditPointChanged(float x, float y) {
        PageView pageView = typewriter.reader.getDocView().getPageView(annot.getPage().getPageIndex());
        // If the page view is not available, textOffset keeps its previous value.
        if(pageView == null) {
            return;
        }
        PointF point = new PointF(x, y);
        pageView.convertPageViewPtToPdfPt(point);
        typewriter.textOffset.set(point.x, point.y);
    }

    final TypewriterHandler typewriter;
    final DM_Annot annot;
}
