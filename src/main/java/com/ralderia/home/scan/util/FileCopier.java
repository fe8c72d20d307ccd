package com.ralderia.home.scan.util;

import android.content.Context;

import com.ralderia.app.common.SimpleCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files for the scanner and the reader. The copy runs on the calling thread; the callback,
 * when given, hears whether it succeeded and gets the target path.
 */
public class FileCopier {

    /** Copies src to the file target. */
    public static boolean copyFile(String src, String target, SimpleCallback<Object, Void, Void> callback) {
        return copyFile(src, target, false, callback);
    }

    /**
     * Copies src to target; when intoFolder is set, target is a folder and the copy keeps the
     * source's name in it.
     */
    public static boolean copyFile(String src, String target, boolean intoFolder,
                                   SimpleCallback<Object, Void, Void> callback) {
        File source = new File(src);
        File dest = intoFolder ? new File(target, source.getName()) : new File(target);
        boolean success;
        try (InputStream in = new FileInputStream(source)) {
            // A file copied onto itself already holds its bytes: writing it would empty it first.
            if (!dest.getCanonicalFile().equals(source.getCanonicalFile())) {
                copy(in, dest);
            }
            success = true;
        } catch (IOException e) {
            success = false;
        }
        if (callback != null) {
            callback.onResult(success, dest.getPath(), null, null);
        }
        return success;
    }

    /** Writes the stream into a file of the given name in the app's cache folder. */
    public static File copyToTempFile(Context context, InputStream in, String name) throws IOException {
        File temp = new File(context.getCacheDir(), name);
        try {
            copy(in, temp);
        } finally {
            in.close();
        }
        return temp;
    }

    private static void copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
