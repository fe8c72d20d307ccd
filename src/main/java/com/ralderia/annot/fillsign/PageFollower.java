/*
 * Keeps the fill-sign editor, or the selected item, tracked on each scroll of the document view.
 * For the editor it recomputes the display position and text size. In both cases it hides the
 * dialog once the page view is gone or the target no longer overlaps the root layout, and
 * otherwise posts a refresh. The editor takes precedence, so the current item is checked only when
 * no editor is showing. Page change, load and release events do nothing.
 */
package com.ralderia.annot.fillsign;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocView;
import com.ralderia.doc.PageView;

// Keeps the editor or the current item's popup in place when the doc view changes,
// and hides it once it leaves the visible area.
class PageFollower implements DocView.PageEventListener {
    final FillSignTool owner;

    PageFollower(FillSignTool owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int pageIndex) {
        if (owner.isEditorShowing()) {
            // The scrolled page index passed in is replaced by the editor's own page, and the item
            // branch below does the same with the item's page.
            pageIndex = owner.getTextEditor().getPageIndex();

            PageView pageView = owner.docView.getPageView(pageIndex);
            if (pageView == null) {
                owner.hideDialog();
                return;
            }
            // The editor's PDF-space top-left is mapped to page-view coordinates, then to display
            // coordinates, and moved up by the view's bottom offset before it becomes the editor
            // margins.
            PointF leftTop = new PointF(owner.getTextEditor().getDocLtOffset().x, owner.getTextEditor().getDocLtOffset().y);
            owner.docView.convertPdfPtToPageViewPt(pageIndex, leftTop);
            owner.docView.convertPageViewPtToDisplayViewPt(pageIndex, leftTop);
            leftTop.y -= owner.docView.getBottomOffset();
            owner.setEditorMargins((int) leftTop.x, (int) leftTop.y);

            int pvWidth = owner.getTextEditor().getPvSize().x;
            // When the page view width no longer matches the width stored in the editor, the text
            // size is recomputed from the settings' font size for the new page scale.
            if (pageView.getPageViewWidth() != pvWidth) {
                float textSize = owner.signatureSizes.getScaledFontSize(pageView);
                owner.getTextEditor().setTextSize(textSize);
            }

            RectF outerRect = owner.getEditorRect();
            // For this text style, half of the right padding is left out of the visible check.
            if (owner.getTextEditor().getTextStyle() == 1) {
                outerRect.right -= (owner.getTextEditor().getPaddingRight() / 2);
            }

            RectF rootRect = new RectF(0, 0, AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getWidth(), AppContext.getInstance().getReaderContext().getMainFrame().getRootLayout().getHeight());
            // RectF.intersect returns false when the rects do not overlap, so an editor scrolled
            // fully outside the root layout is hidden rather than refreshed.
            if (!rootRect.intersect(outerRect)) {
                owner.hideDialog();
            } else {
                owner.postRefresh(owner.toolbarType);
            }
        } else if (owner.currentItem != null) {
            pageIndex = owner.currentItem.pageIndex;

            PageView pageView = owner.docView.getPageView(pageIndex);
            if (pageView == null) {
                owner.hideDialog();
                return;
            }

            RectF rect = owner.currentItem.bbox.toRectF();
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.convertPageViewRectToDisplayViewRect(rect);

            RectF viewRect = new RectF(0, 0, owner.docView.getRootLayout().getWidth(), owner.docView.getRootLayout().getHeight());
            if (!viewRect.intersect(rect)) {
                owner.hideDialog();
            } else {
                owner.postRefresh(owner.toolbarType);
            }
        }
    }

    @Override
    public void onPageChanged(int first, int second) {

    }

    @Override
    public void onPageLoaded(int pageIndex) {

    }

    @Override
    public void onPageReleased(int pageIndex) {

    }
}
