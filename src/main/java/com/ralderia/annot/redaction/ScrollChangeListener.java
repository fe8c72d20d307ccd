/*
 * Size listener for the page grid. When the first argument changes from a nonzero old value, it
 * sets rowCount to that value divided by thumbnailSize and then rebuilds and refreshes the grid.
 */
package com.ralderia.annot.redaction;

import com.ralderia.read.func.grid.PageGridView;

class ScrollChangeListener implements PageGridView.SizeChangeListener {
    final RedactionModule panel;

    ScrollChangeListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onSizeChanged(int l, int t, int ol, int ot) {
        // An old value of 0 or an unchanged value is ignored. Example: l 1080 with a thumbnailSize
        // of 250 gives a rowCount of 4, by integer division.
        if (ol != 0 && ol != l) {
        	panel.rowCount = l / panel.thumbnailSize;
        	panel.showThumbnailGrid(panel.rowCount);
        	panel.refreshThumbnailGrid();
        }
    }
}
