package com.ralderia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.ralderia.app.AppContext;

/**
 * Clipboard reading and the short notices of the editor.
 */
public class UiUtil {
    /** The clipboard's text, "" when it holds none. */
    public static String getClipboardText(Activity activity) {
        Context context = activity != null ? activity : AppContext.getInstance().getApplicationContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void showToast(Activity activity, int resId) {
        AppContext.getInstance().getToastManager().show(resId);
    }

    /** Tells the user a capture was saved, with a button (actionLabel) that opens the image. */
    public static void showCaptureTip(final Activity activity, int resId, final String capturePath, String actionLabel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(resId)
                .setPositiveButton(actionLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MediaUtil.openFile(activity, capturePath);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
