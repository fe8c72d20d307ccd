/*
 * Drag listener for the page grid. It stores the count from a drag start in pageCountTemp and the
 * end of the current drag selection in pageCountTempTwo. The selection start is not kept.
 */
package com.ralderia.annot.redaction;

import com.ralderia.read.func.grid.PageGridView;

class ViewportChangeListener implements PageGridView.DragListener {
    final RedactionModule panel;

    ViewportChangeListener(RedactionModule panel) {
        this.panel = panel;
    }

    @Override
    public void onDragStarted(int count) {
    	panel.pageCountTemp = count;
    }

    @Override
    public void onDragMoved(int pageSelectStart, int pageSelectEnd) {
    	panel.pageCountTempTwo = pageSelectEnd;
    }
}
