/*
 * Calls the controller's reorderPages when the grid reports its drag state as not visible; a
 * visible state does nothing.
 */
package com.ralderia.read.func;

import com.ralderia.read.func.grid.PageGridView;

class PageReorderListener implements PageGridView.DragStateListener {
    final ThumbnailController owner;

    PageReorderListener(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDragStateChanged(boolean visible) {
        if (!visible)
            owner.reorderPages();
    }

}
