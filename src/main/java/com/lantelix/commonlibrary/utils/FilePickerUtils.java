package com.lantelix.commonlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/** Lets the user pick a document; the choice comes back to onActivityResult under requestCode. */
public class FilePickerUtils {

    public static void pickFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
}
