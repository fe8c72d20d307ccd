/*
 * Glide app module whose options hook only passes to the base implementation, so Glide keeps its
 * default builder settings.
 */
package com.calrilin.thirdparty;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class FxAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
