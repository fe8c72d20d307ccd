package com.ralderia.read.func;

import com.ralderia.read.func.thumbnail.drag.DragStateListener;

class PageStateListener2 implements DragStateListener {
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
