// Stand-in for the modified image-loader fork: its display options ("c_2" in the fork), built
// with c_2.a_2 and handed to d_2. They carry the served library's DisplayImageOptions and the
// decode size a caller may give.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {
    final DisplayImageOptions options;
    /** Null when the caller gave none. */
    final ImageSize size;

    c_2(DisplayImageOptions options, ImageSize size) {
        this.options = options;
        this.size = size;
    }

    /** Builds c_2 over the served DisplayImageOptions.Builder. */
    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        private ImageSize size;

        /** Keep decoded pictures in the memory cache. */
        public a_2 a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** Keep loaded files in the disk cache. */
        public a_2 b(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** Drawable shown while loading. */
        public a_2 a(int drawable) {
            builder.showImageOnLoading(drawable);
            return this;
        }

        /** Drawable shown for an empty uri. */
        public a_2 b(int drawable) {
            builder.showImageForEmptyUri(drawable);
            return this;
        }

        /** Drawable shown when loading fails. */
        public a_2 c(int drawable) {
            builder.showImageOnFail(drawable);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a_2 a(ImageScaleType type) {
            builder.imageScaleType(type);
            return this;
        }

        /** Size to decode to; a side of 0 is taken from the view (see d_2). */
        public a_2 a(ImageSize size) {
            this.size = size;
            return this;
        }

        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build(), size);
        }
    }
}
