/*
 * Rebuilds the thumbnail grid with a new column count when its size changes, dividing the first
 * argument by the item width.
 */
package com.ralderia.annot.link;

import com.ralderia.read.func.grid.PageGridView;

class ThumbnailSizeListener implements PageGridView.SizeChangeListener {
    final ThumbnailPicker owner;

    ThumbnailSizeListener(ThumbnailPicker thumbnailPicker) {
        this.owner = thumbnailPicker;
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        // A 0 third argument, or one equal to the first, does nothing.
        if (i3 != 0 && i3 != i) {
            this.owner.columns = i / this.owner.itemWidth;
            this.owner.setColumns(this.owner.columns);
            this.owner.refreshAdapter();
        }
    }
}
