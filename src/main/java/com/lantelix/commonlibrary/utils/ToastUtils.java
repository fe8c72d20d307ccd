/*
 * Shows a short toast, skipping the call when the context is null.
 */
package com.lantelix.commonlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
