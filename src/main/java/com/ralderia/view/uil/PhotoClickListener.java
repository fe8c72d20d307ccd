package com.ralderia.view.uil;

import android.view.View;

/**
 * A photo of the grid opens it full size.
 */
class PhotoClickListener implements View.OnClickListener {
    final UilLocalAlbumDetail.PhotoAdapter adapter;
    final int position;

    PhotoClickListener(UilLocalAlbumDetail.PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof UilLocalAlbumDetail)
            ((UilLocalAlbumDetail) v.getContext()).showPhotoAt(position);
    }
}
