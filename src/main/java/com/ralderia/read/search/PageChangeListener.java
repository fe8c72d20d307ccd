/*
 * Keeps the search bar and its highlights in step with the reader's state. With a document open,
 * it enables the search item and inflates the view on first need. It then shows or hides the bar
 * and the highlight paint according to the new state and whether the top bar is showing. Finally
 * it repaints the area around the current page's highlights. Without a document, the item is
 * disabled and the bar made invisible.
 */
package com.ralderia.read.search;

import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.util.KeyboardUtil;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.DocumentChangeListener;

/**
 * PageChangeListener - Updates the search view when the reader state changes.
 */
class PageChangeListener implements DocumentChangeListener {
    final SearchModule owner;

    PageChangeListener(SearchModule owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        DM_Document doc = owner.readModule.getDocView().getDocument();
        if (doc != null) {
            owner.searchItem.setEnabled(true);

            if (owner.searchView == null) {
                owner.ensureView(false);
            }

            // 11: redaction state
            if (newState == 11) {
                // Entering redaction state opens the search bar with nothing checked.
                owner.searchPanel.uncheckAll();
                owner.showSearchBar();
            }

            // 3: search state
            if (newState == 3 || newState == 11) {
                // In search or redaction state the bar follows the top bar. When the top bar is
                // visible, the bar is shown with full highlight alpha. Otherwise the bar is made
                // INVISIBLE, the keyboard is closed and the highlight alpha drops to 0.
                if (owner.readModule.getMainFrame().getTopBar().getView().getVisibility() == View.VISIBLE) {
                    owner.highlightPaint.setAlpha(255);
                    owner.searchView.setVisibility(View.VISIBLE);
                } else {
                    KeyboardUtil.hideKeyboard(owner.searchPanel.searchInput);
                    owner.highlightPaint.setAlpha(0);
                    owner.searchView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Any other state restores the panel's top and shadow layouts and takes the bar
                // out of layout with GONE.
                if (owner.searchPanel.topLayout.getVisibility() != View.VISIBLE) {
                    owner.searchPanel.topLayout.setVisibility(View.VISIBLE);
                    owner.searchPanel.shadowLayout.setVisibility(View.VISIBLE);
                }
                owner.searchView.setVisibility(View.GONE);
                owner.highlightPaint.setAlpha(0);
            }

            // A repaint is needed only when highlights exist for the page currently on screen.
            if (owner.searchPanel.currentPage == owner.readModule.getDocView().getCurrentPageIndex()
                    && owner.searchPanel.highlightRects != null
                    && owner.searchPanel.highlightRects.size() > 0) {
                // An empty RectF takes the first rectangle whole on union, so bbox ends as the
                // bounding box of all hits in view coordinates.
                RectF bbox = new RectF();

                for (int i = 0; i < owner.searchPanel.highlightRects.size(); i++) {
                    // Conversion writes into its argument, so a copy keeps the stored PDF-space
                    // rectangle unchanged.
                    RectF rrect = new RectF(owner.searchPanel.highlightRects.get(i));
                    owner.readModule.getDocView().convertPdfRectToPageViewRect(owner.searchPanel.currentPage, rrect);
                    bbox.union(rrect);
                }

                if (owner.readModule.getDocView().getPageView(owner.searchPanel.currentPage) != null) {
                    owner.readModule.getDocView().getPageView(owner.searchPanel.currentPage).refresh(bbox);
                }
            }
        } else {
            owner.searchItem.setEnabled(false);

            if (owner.searchView != null) {
                owner.searchView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
