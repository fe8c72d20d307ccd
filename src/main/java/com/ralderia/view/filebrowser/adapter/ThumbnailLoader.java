package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;

import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes and caches first-page thumbnails of PDF files. Requests run on one background thread and
 * report back on the main thread.
 */
public class ThumbnailLoader {

    public static final int DEFAULT_WIDTH = 200;
    public static final int DEFAULT_HEIGHT = 260;

    private static ThumbnailLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> pending = new HashSet<>();

    public static synchronized ThumbnailLoader getInstance() {
        if (instance == null)
            instance = new ThumbnailLoader();
        return instance;
    }

    private ThumbnailLoader() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 16);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * The cached thumbnail of the file, or null. When async is set a missing thumbnail is made in
     * the background and the callback is told; otherwise it is made at once and returned.
     */
    public Bitmap getThumbnail(String path, boolean async, ThumbnailCallback callback) {
        return getThumbnail(DEFAULT_WIDTH, DEFAULT_HEIGHT, path, async, callback);
    }

    public Bitmap getThumbnail(int width, int height, String path, boolean async, ThumbnailCallback callback) {
        if (path == null)
            return null;
        String key = key(path, width, height);
        Bitmap bitmap = cache.get(key);
        if (bitmap != null)
            return bitmap;
        if (!async) {
            bitmap = render(path, width, height);
            if (bitmap != null)
                cache.put(key, bitmap);
            return bitmap;
        }
        enqueue(path, width, height, callback);
        return null;
    }

    /** Makes the thumbnail again, even if one is cached, and tells the callback. */
    public void requestThumbnail(String path, ThumbnailCallback callback) {
        cache.remove(key(path, DEFAULT_WIDTH, DEFAULT_HEIGHT));
        enqueue(path, DEFAULT_WIDTH, DEFAULT_HEIGHT, callback);
    }

    public void clear() {
        cache.evictAll();
    }

    private static String key(String path, int width, int height) {
        return path + "#" + width + "x" + height;
    }

    private void enqueue(final String path, final int width, final int height, final ThumbnailCallback callback) {
        final String key = key(path, width, height);
        synchronized (pending) {
            if (!pending.add(key))
                return;
        }
        executor.execute(new RenderTask(this, path, width, height, key, callback));
    }

    void onRendered(String path, String key, Bitmap bitmap, ThumbnailCallback callback) {
        synchronized (pending) {
            pending.remove(key);
        }
        if (bitmap != null)
            cache.put(key, bitmap);
        if (callback != null)
            mainHandler.post(new ReportTask(callback, bitmap != null, path));
    }

    /** Draws the first page of a PDF file scaled to fit the box; null for other files or errors. */
    static Bitmap render(String path, int width, int height) {
        File file = new File(path);
        if (!file.isFile() || !path.toLowerCase().endsWith(".pdf"))
            return null;
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            if (renderer.getPageCount() == 0)
                return null;
            PdfRenderer.Page page = renderer.openPage(0);
            try {
                float scale = Math.min(width / (float) page.getWidth(), height / (float) page.getHeight());
                int w = Math.max(1, Math.round(page.getWidth() * scale));
                int h = Math.max(1, Math.round(page.getHeight() * scale));
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            } finally {
                page.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (renderer != null)
                renderer.close();
            try {
                if (fd != null)
                    fd.close();
            } catch (Exception ignored) {
                // The descriptor is gone either way.
            }
        }
    }

    static class RenderTask implements Runnable {
        final ThumbnailLoader loader;
        final String path;
        final int width;
        final int height;
        final String key;
        final ThumbnailCallback callback;

        RenderTask(ThumbnailLoader loader, String path, int width, int height, String key, ThumbnailCallback callback) {
            this.loader = loader;
            this.path = path;
            this.width = width;
            this.height = height;
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void run() {
            loader.onRendered(path, key, render(path, width, height), callback);
        }
    }

    static class ReportTask implements Runnable {
        final ThumbnailCallback callback;
        final boolean success;
        final String path;

        ReportTask(ThumbnailCallback callback, boolean success, String path) {
            this.callback = callback;
            this.success = success;
            this.path = path;
        }

        @Override
        public void run() {
            callback.onOperationDone(success, path);
        }
    }
}
