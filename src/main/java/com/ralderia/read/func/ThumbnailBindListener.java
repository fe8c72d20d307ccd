/*
 * When the grid adapter has an image view for a position, this asks the controller to load that
 * page's thumbnail into it.
 */
package com.ralderia.read.func;

import android.widget.ImageView;

import com.ralderia.read.func.grid.PageGridAdapter;

class ThumbnailBindListener implements PageGridAdapter.ThumbnailCallback {
	final ThumbnailController owner;

	ThumbnailBindListener(ThumbnailController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onThumbnailReady(int position, ImageView imageView) {
		owner.loadPageThumbnail(position, imageView);
	}

}
