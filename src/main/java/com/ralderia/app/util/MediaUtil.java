package com.ralderia.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens files the reader does not show itself (audio, video, images, office files) in the app
 * the system chooses for their type.
 */
public class MediaUtil {
    /** The MIME type for a file extension (with or without the dot), "*\/*" when unknown. */
    public static String getMimeType(String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.US);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "*/*";
    }

    public static void openFile(Activity activity, String path) {
        openFile(activity, path, 0);
    }

    /**
     * Opens the file with another app; the user is told when no app can. source says where the
     * file comes from: 0 for the device's own storage, which the other app may also write to;
     * other sources (a cloud folder, a received file) open read-only.
     */
    public static void openFile(Activity activity, String path, int source) {
        if (activity == null || path == null || !new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ShareUtil.getShareUri(activity, new File(path)), getMimeType(FileUtils.getExtension(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (source == 0) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            StringUtil2.showToast(activity.getString(android.R.string.unknownName) + ": " + FileUtils.getFileName(path));
        }
    }
}
