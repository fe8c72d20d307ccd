package com.fx.reader.accountmodule.camera.view;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes recognized text to a .txt file for sharing. */
public class TxtExporter {

    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir("ocr");
        if (dir == null) dir = new File(context.getFilesDir(), "ocr");
        return dir.getPath();
    }

    /** The new file's path, or null when it could not be written. */
    public static String saveText(String text, String dir) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return null;
        String name = "ocr_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        File file = new File(folder, name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write((text == null ? "" : text).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
