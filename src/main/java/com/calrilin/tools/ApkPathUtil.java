package com.calrilin.tools;

import android.content.Context;

import java.io.File;

/** Where the downloaded update of the app is kept. */
public class ApkPathUtil {

    public static String getApkPath(Context context) {
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "update.apk").getPath();
    }
}
