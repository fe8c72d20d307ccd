/*
 * Starts loading each thumbnail as the grid binds it. It also records the current page's item view
 * the first time that page binds, so a later click can clear its mark.
 */
package com.ralderia.annot.link;

import android.view.View;
import android.widget.ImageView;

import com.ralderia.read.func.grid.PageGridAdapter;

class ThumbnailBindListener implements PageGridAdapter.ThumbnailCallback {
    final ThumbnailPicker owner;

    ThumbnailBindListener(ThumbnailPicker thumbnailPicker) {
        this.owner = thumbnailPicker;
    }

    @Override
    public void onThumbnailReady(int i, ImageView imageView) {
        this.owner.loadThumbnail(i, imageView);
        // Set only while empty; after that, clicks replace it.
        if (this.owner.selectedItem == null && i == this.owner.currentPage) {
            this.owner.selectedItem = (View) imageView.getParent();
        }
    }
}
