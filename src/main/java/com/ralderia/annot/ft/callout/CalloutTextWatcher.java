/*
 * Copies each text edit of a callout into its annotation's contents. It then asks the visible page
 * view to repaint a region anchored at the annotation's top-left corner and sized by the handler's
 * minimum width and line height. The before and after hooks are left empty.
 */
package com.ralderia.annot.ft.callout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;

import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;

class CalloutTextWatcher implements TextWatcher {
    final FreeTextCalloutHandler editor;
    final DM_Annot annot;

    CalloutTextWatcher(FreeTextCalloutHandler handler, DM_Annot annot) {
        this.editor = handler;
        this.annot = annot;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The contents are set on every change and before any repaint, so the redraw shows the new
        // text.
        this.annot.setContents(String.valueOf(charSequence));
        RectF pageRect = this.annot.getBBox().toRectF();
        // The bounding box is mapped to page-view pixels; only its left and top are used below.
        this.editor.reader.getDocView().convertPdfRectToPageViewRect(this.annot.getPage().getPageIndex(), pageRect);
        RectF minRect = new RectF(pageRect.left, pageRect.top, pageRect.left + this.editor.minWidth, pageRect.top + this.editor.lineHeight);
        DM_RectF minPDFRect = new DM_RectF(minRect.left, minRect.top, minRect.left + this.editor.minWidth, minRect.top + this.editor.lineHeight);
        // The int casts truncate to whole pixels, e.g. 10.7 becomes 10.
        Rect minViewRect = new Rect((int) minPDFRect.left, (int) minPDFRect.top, (int) minPDFRect.right, (int) minPDFRect.bottom);
        PageView pageView = this.editor.reader.getDocView().getPageView(this.annot.getPage().getPageIndex());
        // With no page view the contents still change, but nothing is repainted.
        if (pageView != null) {
            pageView.refresh(minViewRect);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
