package com.calrilin.tools;

import android.graphics.Bitmap;

import com.fx.reader.accountmodule.camera.ocr.OcrManager;
import com.ralderia.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Pictures for the text recognition: where they go, saving them, recognizing their text. */
public class ImageTools {

    /** A new file path for a picture in the app's cache. */
    public static String createImagePath() {
        File dir = new File(AppContext.getInstance().getApplicationContext().getCacheDir(), "ocr");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "img_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /** Saves the bitmap as JPEG at path (a new path when null); the path, or null on failure. */
    public static String saveBitmap(Bitmap bitmap, String path) {
        String target = path == null ? createImagePath() : path;
        File dir = new File(target).getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of the picture at imagePath, "" when there is none or it can't be read. */
    public static String recognize(String imagePath) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return "";
        }
        try {
            return OcrManager.getInstance().recognizeNow(imagePath);
        } catch (IOException e) {
            return "";
        }
    }
}
