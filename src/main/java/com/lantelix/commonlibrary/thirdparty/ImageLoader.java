package com.lantelix.commonlibrary.thirdparty;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures (an address, a file or a drawable id) through Glide; the caller adds a
 * placeholder and the target view.
 */
public class ImageLoader {

    public static RequestBuilder<Drawable> load(Context context, Object model) {
        return Glide.with(context).load(model);
    }

    /** circle crops the picture to a circle, as for avatars. */
    public static RequestBuilder<Drawable> load(Context context, Object model, boolean circle) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(model);
        return circle ? builder.apply(RequestOptions.circleCropTransform()) : builder;
    }
}
