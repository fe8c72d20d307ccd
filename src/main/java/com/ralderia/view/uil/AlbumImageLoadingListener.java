package com.ralderia.view.uil;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewParent;

import com.foxit.mobile.pdf.edit.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.d.a_2;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a pager page's progress text while its photo loads and hides it once the load has ended
 * in any way.
 */
public class AlbumImageLoadingListener extends SimpleImageLoadingListener implements a_2 {
    private final UilAlbumViewPager pager;

    public AlbumImageLoadingListener(UilAlbumViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        showProgress(view, true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        showProgress(view, false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        showProgress(view, false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        showProgress(view, false);
    }

    private void showProgress(View image, boolean shown) {
        // The page is the pager's child that holds the image.
        View page = image;
        while (page != null) {
            ViewParent parent = page.getParent();
            if (parent == pager)
                break;
            page = parent instanceof View ? (View) parent : null;
        }
        if (page == null)
            return;
        View progress = page.findViewById(R.id._50300_photo2pdf_item__album_current_procress);
        if (progress != null)
            progress.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
