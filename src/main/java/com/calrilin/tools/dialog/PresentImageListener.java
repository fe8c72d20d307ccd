package com.calrilin.tools.dialog;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The gift picture becomes clickable once it has loaded; without a picture there is nothing to
 * offer and the dialog closes.
 */
class PresentImageListener implements RequestListener<Drawable> {
    final PresentDialog dialog;
    final ImageView presentView;

    PresentImageListener(PresentDialog dialog, ImageView presentView) {
        this.dialog = dialog;
        this.presentView = presentView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        presentView.setOnClickListener(dialog);
        return false;
    }
}
