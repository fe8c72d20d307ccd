/*
 * Drag callback for the thumbnail grid that does nothing on either call, so dragging changes no
 * items or selection.
 */
package com.ralderia.annot.link;

import com.ralderia.read.func.grid.PageGridView;

class ThumbnailDragListener implements PageGridView.DragListener {
    final ThumbnailPicker owner;

    ThumbnailDragListener(ThumbnailPicker thumbnailPicker) {
        this.owner = thumbnailPicker;
    }

    @Override
    public void onDragStarted(int i) {
    }

    @Override
    public void onDragMoved(int i, int i2) {
    }
}
