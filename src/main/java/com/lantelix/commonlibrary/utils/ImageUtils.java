package com.lantelix.commonlibrary.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

public class ImageUtils {
    /** Largest thumbnail the share SDKs take. */
    static final int maxThumbBytes = 32 * 1024;

    public static Uri getFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * JPEG bytes of the bitmap, quality lowered until they fit a share thumbnail.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxThumbBytes && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
