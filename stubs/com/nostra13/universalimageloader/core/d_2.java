// Stand-in for the modified image-loader fork: its loader ("d_2" in the fork). Each request goes
// to the served library's ImageLoader singleton, the one the other screens configure.
package com.nostra13.universalimageloader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    /**
     * Shows the picture at path (a file path or a uri) in view, turned by orientation degrees.
     * listener and progress may be null.
     */
    public void a(String path, ImageAware view, c_2 options, ImageLoadingListener listener,
            com.nostra13.universalimageloader.core.d.b progress, int orientation) {
        ImageLoader loader = ImageLoader.getInstance();
        // The album may open before any screen configured the loader.
        if (!loader.isInited())
            loader.init(ImageLoaderConfiguration.createDefault(
                    view.getWrappedView().getContext().getApplicationContext()));
        String uri = path != null && Scheme.ofUri(path) == Scheme.UNKNOWN ? Scheme.FILE.wrap(path) : path;
        DisplayImageOptions display = options.options;
        if (orientation % 360 != 0)
            display = new DisplayImageOptions.Builder().cloneFrom(display)
                    .preProcessor(new Rotation(orientation)).build();
        ImageLoadingProgressListener progressListener = progress == null ? null : progress::a;
        ImageSize size = options.size == null ? null : targetSize(view, options.size);
        loader.displayImage(uri, view, display, size, listener, progressListener);
    }

    /** The given size, with a side of 0 or less taken from the view as the served library does. */
    private static ImageSize targetSize(ImageAware view, ImageSize given) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        ImageSize fit = ImageSizeUtils.defineTargetSizeForView(view,
                new ImageSize(screen.widthPixels, screen.heightPixels));
        return new ImageSize(given.getWidth() > 0 ? given.getWidth() : fit.getWidth(),
                given.getHeight() > 0 ? given.getHeight() : fit.getHeight());
    }

    /** Turns each newly decoded picture, before it is cached. */
    static class Rotation implements BitmapProcessor {
        final int degrees;

        Rotation(int degrees) {
            this.degrees = degrees;
        }

        @Override
        public Bitmap process(Bitmap bitmap) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap)
                bitmap.recycle();
            return turned;
        }
    }
}
