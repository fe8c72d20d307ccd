/*
 * Paints search hits over each page as the document view draws it, using the shared paint from
 * SearchModule. Drawing is skipped after the bar is dismissed, before the view exists, or while
 * the panel's highlight rectangles are null. Otherwise each hit on the page is filled in one color
 * and the current hit in another.
 */
package com.ralderia.read.search;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class SearchHighlightRenderer implements DocView.DrawListener {
    final SearchModule owner;

    SearchHighlightRenderer(SearchModule owner) {
        this.owner = owner;
    }

    //Draw highlight
    @Override
    public void onDrawPage(PageView pageView, Canvas canvas) {
        if (owner.searchDismissed) {
            return;
        }

        if (owner.searchView == null) {
            return;
        }

        if (owner.searchPanel.highlightRects == null) {
            return;
        }

        ArrayList<DM_Document.SearchResult> results = owner.searchPanel.searchTask.getPageResults(pageView.getPageIndex());

        if (results.size() == 0)
            return;

        for (DM_Document.SearchResult result : results) {
            owner.highlightPaint.setColor(AnnotUtil.colorWithAlpha(AppResource.getColor("", R.color.ui_color_blue_ffd4edf9), 255));

            // A hit counts as current only when it is the same object as the panel's current
            // result and this page is the current page.
            if (owner.searchPanel.currentPage == pageView.getPageIndex() && owner.searchPanel.currentResult == result) {
                owner.highlightPaint.setColor(AnnotUtil.colorWithAlpha(AppResource.getColor("", R.color.ui_color_blue_ff5dbae4), 255));
            }

            ArrayList<RectF> rects = result.mRects;
            if (rects == null)
                continue;

            for (int i = 0; i < rects.size(); i++) {
                // Conversion writes into its argument, so a copy keeps the stored PDF-space
                // rectangle unchanged. Rectangles whose conversion returns false are not drawn.
                RectF rrect = new RectF(rects.get(i));
                if (owner.readModule.getDocView().convertPdfRectToPageViewRect(pageView.getPageIndex(), rrect)) {
                    canvas.drawRect(rrect, owner.highlightPaint);
                }
            }
        }
    }

    @Override
    public void onDrawDocView(DocView docView, Canvas canvas) {

    }
}
