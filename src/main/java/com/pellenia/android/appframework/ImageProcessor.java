package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns a captured page into its final image: the detected page corners are cut out and squared,
 * the page format is matched, the image is turned and its colours are adjusted. computePreview
 * and computeResult work in the background; the listener gets the image on the main thread.
 */
public class ImageProcessor {

    public enum Colorspace {
        UNDEFINED, RGBA, RGBA_WB, GRAYSCALE, BITONAL
    }

    public enum RotationDirection {
        CW, CCW
    }

    /** Longest side of a low-resolution preview. */
    private static final int PREVIEW_SIZE = 1024;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageProcessorListener listener;
    private BitmapWithMetadata input;
    private DetectionResult detection;
    /** Quarter turns clockwise, 0 to 3. */
    private int quarterTurns;
    private Colorspace colorspace = Colorspace.UNDEFINED;
    private int brightness;
    private int contrast;
    private int formatWidth;
    private int formatHeight;
    /** How far, in percent, the page's aspect ratio may be from the format's to be matched. */
    private float formatThreshold;
    private boolean lowResPreview;
    private volatile boolean closed;

    public void setImageProcessorListener(ImageProcessorListener listener) {
        this.listener = listener;
    }

    public void setInputImage(BitmapWithMetadata image) {
        this.input = image;
    }

    public void setDetectionResult(DetectionResult result) {
        this.detection = result;
    }

    public void rotate(RotationDirection direction) {
        quarterTurns = (quarterTurns + (direction == RotationDirection.CW ? 1 : 3)) % 4;
    }

    public void setColorspace(Colorspace colorspace) {
        this.colorspace = colorspace;
    }

    /** -8 (darkest) to 8. */
    public void setBrightnessLevel(int level) {
        this.brightness = level;
    }

    /** -5 (flattest) to 5. */
    public void setContrastLevel(int level) {
        this.contrast = level;
    }

    /** The page format to match; 0 for either side keeps the page's own proportions. */
    public void setPageFormat(int width, int height) {
        this.formatWidth = width;
        this.formatHeight = height;
    }

    public void setPageFormatMachtingThreshold(float percent) {
        this.formatThreshold = percent;
    }

    public void setComputeLowResPreview(boolean lowRes) {
        this.lowResPreview = lowRes;
    }

    public void computePreview() {
        compute(lowResPreview);
    }

    public void computeResult() {
        compute(false);
    }

    /** Drops the input; results of work still running are no longer delivered. */
    public void close() {
        closed = true;
        input = null;
    }

    private void compute(final boolean lowRes) {
        final BitmapWithMetadata source = input;
        if (closed || source == null || source.getBitmap() == null) {
            return;
        }
        final ImageProcessor settings = snapshot();
        if (listener != null) {
            listener.onStartedProcessingImage(this);
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapWithMetadata result = settings.process(source, lowRes);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed && listener != null) {
                            listener.onDoneComputingImage(ImageProcessor.this, result);
                        }
                    }
                });
            }
        });
    }

    /** Copies the current settings so that background work sees one consistent set. */
    private ImageProcessor snapshot() {
        ImageProcessor copy = new ImageProcessor();
        copy.detection = detection;
        copy.quarterTurns = quarterTurns;
        copy.colorspace = colorspace;
        copy.brightness = brightness;
        copy.contrast = contrast;
        copy.formatWidth = formatWidth;
        copy.formatHeight = formatHeight;
        copy.formatThreshold = formatThreshold;
        return copy;
    }

    final BitmapWithMetadata process(BitmapWithMetadata source, boolean lowRes) {
        Bitmap bitmap = source.getBitmap();
        if (lowRes) {
            float scale = (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
        }
        bitmap = cropPage(bitmap);
        bitmap = matchFormat(bitmap);
        if (quarterTurns != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(quarterTurns * 90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        bitmap = adjustColors(bitmap);
        BitmapWithMetadata result = new BitmapWithMetadata();
        result.setBitmap(bitmap);
        result.setRotation(0);
        result.setColorspace(colorspace.ordinal());
        return result;
    }

    /** Cuts the four detected corners out and maps them onto an upright rectangle. */
    private Bitmap cropPage(Bitmap bitmap) {
        if (detection == null) {
            return bitmap;
        }
        PointF[] p = detection.getPoints(bitmap.getWidth(), bitmap.getHeight());
        if (p == null || p.length != 4) {
            return bitmap;
        }
        // The corners run top-left, top-right, bottom-right, bottom-left.
        int width = Math.round((distance(p[0], p[1]) + distance(p[3], p[2])) / 2);
        int height = Math.round((distance(p[0], p[3]) + distance(p[1], p[2])) / 2);
        if (width < 1 || height < 1) {
            return bitmap;
        }
        float[] src = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return bitmap;
        }
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(page).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return page;
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** Stretches the page to the format's proportions when it is already close to them. */
    private Bitmap matchFormat(Bitmap bitmap) {
        if (formatWidth <= 0 || formatHeight <= 0) {
            return bitmap;
        }
        boolean landscape = bitmap.getWidth() > bitmap.getHeight();
        float target = landscape ? (float) Math.max(formatWidth, formatHeight) / Math.min(formatWidth, formatHeight)
                : (float) Math.min(formatWidth, formatHeight) / Math.max(formatWidth, formatHeight);
        float actual = (float) bitmap.getWidth() / bitmap.getHeight();
        if (Math.abs(actual - target) / target * 100f > formatThreshold) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getWidth() / target));
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), height, true);
    }

    private Bitmap adjustColors(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        if (colorspace == Colorspace.GRAYSCALE || colorspace == Colorspace.BITONAL) {
            matrix.setSaturation(0f);
        } else if (colorspace == Colorspace.RGBA_WB) {
            matrix.postConcat(whiteBalance(bitmap));
        }
        float scale = 1f + contrast * 0.1f;
        float offset = brightness * 8f + 128f * (1f - scale);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        if (colorspace == Colorspace.BITONAL) {
            threshold(out);
        }
        return out;
    }

    /** Scales each channel so that its mean matches the mean grey (grey-world balance). */
    private static ColorMatrix whiteBalance(Bitmap bitmap) {
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 64);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
        }
        ColorMatrix matrix = new ColorMatrix();
        if (n == 0 || r == 0 || g == 0 || b == 0) {
            return matrix;
        }
        float grey = (r + g + b) / 3f;
        matrix.setScale(grey / r, grey / g, grey / b, 1f);
        return matrix;
    }

    private static void threshold(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int luma = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
                row[x] = luma < 128 ? 0xff000000 : 0xffffffff;
            }
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
    }
}
