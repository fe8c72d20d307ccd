/*
 * Has the same behaviour as ThumbnailBindListener: it forwards each position and image view from
 * the grid adapter to the controller's loadPageThumbnail.
 */
package com.ralderia.read.func;

import android.widget.ImageView;

import com.ralderia.read.func.grid.PageGridAdapter;

class ThumbnailBindListenerAlt implements PageGridAdapter.ThumbnailCallback {
	final ThumbnailController owner;

	ThumbnailBindListenerAlt(ThumbnailController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onThumbnailReady(int position, ImageView imageView) {
		owner.loadPageThumbnail(position, imageView);
	}

}
