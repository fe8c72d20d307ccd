/*
 * Opens the system share chooser for a file at a path, sent as a stream extra with type
 * "application/txt". From Android N it builds a content URI through FileProvider with the caller's
 * authority; on older versions it uses ImageUtils.getFileUri.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileShareHelper {

    public static void shareTextFile(Context context, String path, String authority) {
        // A null path returns without showing anything.
        if (path == null) return;
        Intent intent = new Intent();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared by the app that covers this path,
            // or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, authority, new File(path));
        } else {
            uri = ImageUtils.getFileUri(path);
        }

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/txt");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share"));

    }
}
