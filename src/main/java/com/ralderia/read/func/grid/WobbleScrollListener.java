/*
 * Tracks the grid's scroll position and state and forwards every event to the grid's
 * userScrollListener after its own work. On each scroll it compares the visible range with the
 * previous one. While padding is set and pendingAnnot is not -1, a changed range refreshes
 * neighbouring views and the cell switch. In wobble edit mode it starts alternating wobble
 * animations on visible children. When scrolling goes idle it hands off to the grid's cell-scroll
 * or touch-end handling.
 */
package com.ralderia.read.func.grid;

import android.view.View;
import android.widget.AbsListView;

import com.foxit.mobile.pdf.edit.R;
import com.ralderia.app.logger.AppLogger;

class WobbleScrollListener implements AbsListView.OnScrollListener {
    final PageGridView pageGrid;
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;
    private int lastFirstVisibleItem;
    private int lastVisibleItemCount;

    WobbleScrollListener(PageGridView pageGridView) {
        pageGrid = pageGridView;
        // -1 means no scroll has been seen yet; the first onScroll copies the current values in,
        // so neither refresh fires on it.
        lastFirstVisibleItem = -1;
        lastVisibleItemCount = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        lastFirstVisibleItem = lastFirstVisibleItem == -1 ? this.firstVisibleItem : lastFirstVisibleItem;
        lastVisibleItemCount = lastVisibleItemCount == -1 ? this.visibleItemCount : lastVisibleItemCount;


        refreshOnFirstVisibleChange();
        refreshOnLastVisibleChange();

        // Saved only after both checks, so the next call compares against this one.
        lastFirstVisibleItem = this.firstVisibleItem;
        lastVisibleItemCount = this.visibleItemCount;

        if (pageGrid.isWobbleSupported() && pageGrid.wobbleInEditMode) {
            wobbleItems(visibleItemCount);
        }

        if (pageGrid.userScrollListener != null) {
            pageGrid.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void wobbleItems(int count) {
        // Child indices are visible slots, so the wobble direction alternates per slot, not per
        // adapter position.
        for (int i = 0; i < count; i++) {
            View child = pageGrid.getChildAt(i);
            if (child == null) {
                continue;
            }

            // Without a dragged item, reset any child that is still rotated
            if (pageGrid.pendingAnnot == -1 || Boolean.TRUE == child.getTag(R.id.editpdf_wobble_tag)) {
                if (pageGrid.pendingAnnot != -1 || child.getRotation() == 0) {
                    continue;
                }
                child.setRotation(0);
                child.setTag(R.id.editpdf_wobble_tag, Boolean.valueOf(false));
                continue;
            }
            // Neighbouring children wobble in opposite directions
            if (i % 2 == 0) {
                pageGrid.animateWobble(child);
            } else {
                pageGrid.animateWobbleInverted(child);
            }
            child.setTag(R.id.editpdf_wobble_tag, Boolean.valueOf(true));
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // The raw scroll state is also copied into the grid's textSelection field.
        pageGrid.textSelection = scrollState;

        handleIdleScroll();

        if (pageGrid.userScrollListener != null) {
            pageGrid.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void handleIdleScroll() {
        // visibleItemCount comes from the last onScroll; padding with barShown takes precedence
        // over a pending touch end.
        if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
            if (pageGrid.padding && pageGrid.barShown) {
                pageGrid.handleMobileCellScroll();
            } else if (pageGrid.waitingForScrollFinish) {
                pageGrid.touchEventsEnded();
            }

        }
    }

    public void refreshOnFirstVisibleChange() {
        if (firstVisibleItem != lastFirstVisibleItem && pageGrid.padding && pageGrid.pendingAnnot != -1) {
            pageGrid.updateNeighborViewsForId(pageGrid.pendingAnnot);
            pageGrid.handleCellSwitch();
        }
    }

    public void refreshOnLastVisibleChange() {
        // Compares the index just past the visible range: first 4 with 6 visible gives 10, and a
        // change to 11 fires even when the first item stays the same.
        if (firstVisibleItem + visibleItemCount != lastFirstVisibleItem + lastVisibleItemCount && pageGrid.padding && pageGrid.pendingAnnot != -1) {
            AppLogger.debug("tdevon", "wwwwww");
            pageGrid.updateNeighborViewsForId(pageGrid.pendingAnnot);
            pageGrid.handleCellSwitch();
        }
    }

}
