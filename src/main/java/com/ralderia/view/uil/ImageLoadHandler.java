package com.ralderia.view.uil;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.d.c;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Fades a grid photo of the detail screen in the first time it arrives; photos shown again, and
 * any arriving after the screen is destroyed, appear without animation.
 */
public class ImageLoadHandler extends SimpleImageLoadingListener implements c {
    private static final int FADE_MS = 300;

    private final UilLocalAlbumDetail activity;
    private final Set<String> shownUris = new HashSet<String>();

    public ImageLoadHandler(UilLocalAlbumDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view == null || loadedImage == null || activity.stopped)
            return;
        if (shownUris.add(imageUri))
            FadeInBitmapDisplayer.animate(view, FADE_MS);
    }
}
