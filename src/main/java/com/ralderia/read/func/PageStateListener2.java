package com.ralderia.read.func;

import com.ralderia.read.func.grid.PageGridView;

class PageStateListener2 implements PageGridView.DragStateListener {
    final ThumbnailController owner;

    PageStateListener2(ThumbnailController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDragStateChanged(boolean visible) {
        // Reordering runs only when the drag state turns not visible.
        if (!visible)
            owner.reorderPages();
    }

}
